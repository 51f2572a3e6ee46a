package com.EvbeVan.iProcess.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.export.screenWidthDp
import com.EvbeVan.iProcess.extensions.BigDecimalKt
import com.EvbeVan.iProcess.extensions.LongKt
import com.EvbeVan.iProcess.extensions.ResourcesKt
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Los decimales siempre se cargan en centesimal
 * 0 = 0.00
 * 1 = 0.01
 * 2 = 0.02
 * ...
 * 1000 = 10.00
 */
class PriceInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Formatter para obtener numeros formateados en formato currency
     */
    private var currencyFormatter: NumberFormat = NumberFormat.getCurrencyInstance(ResourcesKt.currentLocale(resources))

    /**
     * Monto en menor unidad, es decir, si el monto actual con formato es $123.00 , el
     * valor almacenado en menor unidad sin formato es 12300
     */
    private var minorUnits: Long = 0L

    /**
     * Stores the amount in minor units and rewrites the text with the current formatter; for
     * example, 12300 is shown as 123.00 in the formatter's currency. When the amount is above
     * zero, the currency symbol is coloured with the hint colour and the digits with the text
     * colour. When it is zero or less, the whole text uses the hint colour.
     */
    fun setMinorUnit(minorUnits: Long) {
        this.minorUnits = minorUnits

        // Actualiza el texto editable con el nuevo valor ingresado en minor units
        setText(currencyFormatter.format(getAmount()))
        val spannable = text ?: throw Exception("text cannot be null")

        if (!spansDisabled) {
            if (minorUnits > 0) {

                // Alguna letra ingresada en el campo de texto
                val symbolStartIndex = spannable.indexOf(currencySymbol)  // Obtiene el comienzo del simbolo
                val symbolEndIndex = symbolStartIndex + currencySymbol.length   // El final es el tamaño del simbolo

                spannable.setSpan(textColorSpan, 0, symbolStartIndex, 0)

                // A span object can sit at only one range of a Spannable, and setting it again
                // moves it. A copy is used here so the digits before and after the symbol both
                // keep the text colour.
                spannable.setSpan(textColorSpan?.run { ForegroundSpanUtils.copyForegroundSpan(this) }, symbolEndIndex,
                    spannable.length, 0)

                spannable.setSpan(hintColorSpan, symbolStartIndex, symbolEndIndex, 0)
            } else {
                // No se ingreso nada aun por el teclado
                spannable.setSpan(hintColorSpan, 0, spannable.length, 0)
            }
        }

        // Posiciona el pointer al final
        setSelection(spannable.length)
    }


    /**
     * The formatter must be a DecimalFormat, or this cast throws ClassCastException.
     */
    private val currencySymbol: String get() = (currencyFormatter as DecimalFormat).decimalFormatSymbols.currencySymbol
    private var maxAmount: BigDecimal = ForegroundSpanUtils.getMaxPercentage()
    private var autoResizeEnabled = false

    private var textColorSpan: ForegroundColorSpan? = null
    private var hintColorSpan: ForegroundColorSpan? = null

    private var spansDisabled = false

    init {
        setFocusableInTouchMode(true)

        // Index 1 is the maximum amount string and index 0 is the auto-resize flag. A blank or
        // missing maximum keeps the default, and a non-numeric one fails construction.
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.PriceInputEditText, 0, 0)) {
            try {
                // Valida y almacena el monto maximo
                getString(1)?.let { maxAmountString ->
                    if (maxAmountString.isNotBlank()) {
                        maxAmount = BigDecimal(maxAmountString)
                    }
                }
            } catch (ex: NumberFormatException) {
                throw Exception("Max amount should be a number")
            }

            try {
                getBoolean(0, false).let {
                    autoResizeEnabled = it
                }
            } finally {
                recycle()
            }
        }

        // Crea los colorSpans para el texto ya ingresado y el hint
        textColorSpan = ForegroundColorSpan(currentTextColor)
        // The colours are captured once here, so a later change to the text or hint colour does
        // not reach these spans.
        hintColorSpan = ForegroundColorSpan(currentHintTextColor)

        // Inicializa el monto en 0
        setMinorUnit(0)

        // Watcher para validar todos los caracteres que se ingresan por teclado
        addTextChangedListener(object : TextWatcher {
            private var parsedMinorUnits: Long = 0

            override fun afterTextChanged(s: Editable) {

                val editable = text ?: throw Exception("text cannot be null")

                // The watcher is detached while setMinorUnit rewrites the text, or setText would
                // re-enter this watcher recursively. It is attached again at the end.
                removeTextChangedListener(this)
                setMinorUnit(parsedMinorUnits)

                // Si autoresize no esta habilitado, modifica el tamaño del texto
                if (!autoResizeEnabled) {
                    val density = screenWidthDp(getContext())
                    val length =  text?.length ?: editable.length
                    if ( density <360) {

                        when{
                            length > 12 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
                            length > 11 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
                            length > 10-> setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
                            length > 9 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 44f)
                            length > 8 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 48f)
                            else -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 56f)
                        }

                    }else if ( density < 480) {
                        when{
                            length > 12 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
                            length > 11 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 44f)
                            length > 10 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 48f)
                            length > 9 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 52f)
                            length > 8 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 56f)
                            else -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 64f)
                        }

                    }else{
                        when{
                            length > 10 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 56f)
                            length > 9 -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 64f)
                            else -> setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f)
                        }
                    }
                }

                addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // The typed text is reduced to digits and read as minor units. For example, typing 4
            // after $123.00 gives $123.004, then 123004, then 1230.04. A backspace gives $123.0,
            // then 1230, then 12.30.
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {

                val currencySymbol = this@PriceInputEditText.currencySymbol

                // Remueve cualquier espacio
                var text = sequence.replace(Regex("\\s"), "")

                // Si el texto no comienza con el simbolo, quita sus caracteres y descarta el primer caracter si no es un digito
                if (!text.startsWith(currencySymbol)){

                    // Each symbol character is removed separately, then the first remaining
                    // character is dropped when it is not a digit.
                    currencySymbol.forEachIndexed { idx, c ->
                        text = text.replace(c.toString(), "")
                    }

                    if (text.firstOrNull()?.isDigit() == false) text = text.drop(1)
                }


                // Remueve los separadores de miles y decimal
                text = text.replace(".", "").replace(",", "").replace(currencySymbol, "")

                // Above the maximum, the text is re-parsed without its first character. Empty
                // text, a value that overflows Long, or any other parse error yields 0.
                parsedMinorUnits = try {
                    val longValue = text.toLong()
                    if (longValue > BigDecimalKt.inMinorUnit(maxAmount)) {
                        text.drop(1).toLong()
                    } else {
                        longValue
                    }
                } catch (ex: Exception) {
                    0L
                }
            }
        })

        // Si se clickea en la vista, coloca el cursor al final
        setOnClickListener {
            // A click moves the cursor to the end, so new digits are always appended.
            setSelection(text?.length ?: 0)
        }

        setCursorVisible(false)
    }

    /**
     * Establece la longitud maxima del texto
     */
    private fun setMaxLength(length: Int) {
        // This replaces every existing input filter with a single length limit.
        filters = arrayOf(InputFilter.LengthFilter(length))
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // State not saved by this view is passed up unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        // The restored amount is re-formatted with the formatter currently set.
        setMinorUnit(state.minorUnits)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).apply {
            minorUnits = this@PriceInputEditText.minorUnits
        }
    }

    /**
     * The cursor is pinned to the end so input always extends the amount from the right.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        // Mantiene el cursor siempre en la ultima posicion
        setSelection(length())
    }

    /**
     * Convierte el monto en menor unidad al formato corriente de 2 digitos de dos decimales, este mismo
     * es el monto que se almacena en minor units
     */
    fun getAmount(): BigDecimal {
        return LongKt.minorUnitsToDecimal(minorUnits)
    }

    /**
     * Metodo para setear un nuevo valor, se lo convierte en minor units y se lo muestra en el text field
     */
    fun setAmount(amount: BigDecimal) {
        setMinorUnit( BigDecimalKt.inMinorUnit(amount) )
    }


    /**
     * Metodo para setear un nuevo formato de currency
     */
    fun setCurrencyFormatter(currencyFormatter: NumberFormat) {
        this.currencyFormatter = currencyFormatter
        // The maximum length is the width of the formatted maximum; for example, a maximum of
        // 999.99 formatted as $999.99 allows 7 characters.
        this.setMaxLength( currencyFormatter.format( maxAmount ).length )
        setMinorUnit(minorUnits)
    }


    /**
     * The parcel holds the super state first and the minor units after it, and reading must follow
     * the same order.
     */
    class SavedState : BaseSavedState {
        var minorUnits = 0L

        private constructor(parcel: Parcel) : super(parcel) {
            minorUnits = parcel.readLong()
        }

        constructor(parcelable: Parcelable?) : super(parcelable)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeLong(minorUnits)
        }

        companion object {

            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
