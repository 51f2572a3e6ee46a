package com.EvbeVan.iProcess.export

/**
 * Expects 0..18, a doubled digit: 14 gives 1 + 4 = 5, and 18 gives 9.
 */
object DigitSumMapper {
    /**
     * Находит сумму цифр числа, полученного после удвоения цифры
     */
    fun sumDigits(digit: Int) = digit / 10 + digit % 10
}
