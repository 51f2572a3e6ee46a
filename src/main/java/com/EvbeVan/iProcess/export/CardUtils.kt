/*
 * Helpers for card payment export reshape card record fields, join strings, convert dates, check a
 * MMYY expiry and a card number checksum, name the device and show a toast from a Controller. The
 * functions keep no shared state. parseTimestamp and formatTimestamp use the same yyyyMMddHHmmss
 * digit layout, both in UTC.
 */
package com.EvbeVan.iProcess.export

import android.annotation.SuppressLint
import android.os.Build
import android.widget.Toast
import app.parser.CardRecord
import com.bluelinelabs.conductor.Controller
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun CardRecord.getProperMaskedCardNumber(): String {
    // Both lower- and upper-case x become '*', since ignoreCase is set.
    return this.maskedCardNumber.replace(oldValue = "x", newValue = "*", ignoreCase = true)
}

fun CardRecord.getCardholderFirstName(): String {
    // holderName is read as "LAST/FIRST"; with no '/' both substringAfter and substringBefore
    // return the whole name, so first and last name are then equal.
    return this.holderName.substringAfter(delimiter = '/').trim()
}

fun CardRecord.getCardholderLastName(): String {
    return this.holderName.substringBefore(delimiter = '/').trim()
}

/**
 * Null counts as empty, and a space is added only when both parts are non-empty, e.g. ("Ann",
 * null) gives "Ann".
 */
fun joinNonEmpty(first: String?, second: String?): String {
    val firstString = first ?: ""
    val secondString = second ?: ""

    return when {
        firstString.isEmpty() && secondString.isEmpty() -> ""
        firstString.isEmpty() -> secondString
        secondString.isEmpty() -> firstString
        else -> "${firstString + " " + secondString}"
    }
}

fun formatDate(normalDate: Date): String {
    val format = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)

    return format.format(normalDate)
}

/**
 * Формат даты dd/MM/yyyy HH:mm:ss
 */
fun parseDate(date: String): Date {
    val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())

    //если не удалось распарсить, возвращаем текущее время
    return try {
        format.parse(date)
    } catch (ex: Exception) {
        null
    } ?: Calendar.getInstance().time
}

/**
 * The decimal digits are read as yyyyMMddHHmmss: dividing by 1000000 keeps yyyyMMdd, and the
 * remainder is HHmmss. Each field is cut out by powers of 100 and set in UTC, with the month
 * lowered by one for Calendar's zero-based months.
 */
fun parseTimestamp(timestamp: Long): Date {
    val date = timestamp / 1000000L
    val time = timestamp % 1000000L

    val year = (date / 10000).toInt()
    val month = (date / 100 % 100).toInt()
    val day = (date % 100).toInt()

    val hour = (time / 10000).toInt()
    val minute = (time / 100 % 100).toInt()
    val second = (time % 100).toInt()

    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)
    }

    return calendar.time
}

fun formatTimestamp(timestampMillis: Long): String {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        timeInMillis = timestampMillis
    }

    // %02d pads month through second to two digits and leaves a four-digit year as is.
    return "%02d%02d%02d%02d%02d%02d".format(
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH] + 1,
        calendar[Calendar.DAY_OF_MONTH],
        calendar[Calendar.HOUR_OF_DAY],
        calendar[Calendar.MINUTE],
        calendar[Calendar.SECOND]
    )
}

@SuppressLint("DefaultLocale")
fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    return if (model.contains(manufacturer))
        model.capitalize()
    else
        manufacturer.capitalize() + " " + model
}

/**
 * Expiry must be four characters MMYY, with the year read as 20YY. "1230" gives month 12 and year
 * 2030, and it passes through that whole month because an equal year and month counts as valid.
 * Non-numeric text reaches the catch and returns false.
 */
fun isExpiryValid(expiry: String, now: Calendar): Boolean {
    val length = expiry.length
    if (length != 4)
        return false
    return try {
        val month = expiry.substring(0, 2).toInt()
        if (month <= 0 || month > 12)
            return false
        val year = expiry.substring(2, 4).toInt() + 2000
        val nowMonth = now.get(Calendar.MONTH) + 1
        val nowYear = now.get(Calendar.YEAR)
        nowYear < year || nowMonth <= month && nowYear == year
    } catch (e: Exception) {
        false
    }
}

/**
 * Validates the card number with the Luhn algorithm.
 */
fun isValidCardNumber(cardNumber: String): Boolean {
    // The length is checked before trim, so surrounding spaces count toward it.
    if (cardNumber.length < 8 || cardNumber.length > 19) {
        return false
    }
    val cleanNumber = cardNumber.trim()
    // чётность индексов цифр, которые удваиваются (считая от последней цифры)
    val parity = cleanNumber.length and 1

    var sum = cleanNumber.filterIndexed { i, _ -> i and 1 != parity }
        .fold(0) { acc, c -> (acc + (c - '0')) }

    sum += cleanNumber.filterIndexed { i, _ -> i and 1 == parity }
        .map { DigitSumMapper.sumDigits((it - '0') * 2) }.sum()

    return sum % 10 == 0
}

/**
 * Shows nothing when activity is null.
 */
fun Controller.shortToast(msgId: Int) {
    activity?.let {
        Toast.makeText(it, msgId, Toast.LENGTH_SHORT).show()
    }
}
