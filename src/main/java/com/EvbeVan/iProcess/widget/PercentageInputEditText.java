/*
 * Text field that stores a percentage as an integer count of thousandths and always shows it with
 * three decimals and a trailing percent sign. Each edit goes through the TextWatcher:
 * onTextChanged strips separators and the percent sign to recover the digits, and afterTextChanged
 * rewrites the text from that integer, so typed digits shift in from the right. Selection changes
 * are pushed to the end of the text. The integer is saved and restored with the view's instance
 * state.
 */
package com.EvbeVan.iProcess.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import timber.log.Timber;

public class PercentageInputEditText extends AppCompatEditText {
    /**
     * Current value in thousandths of a percent. For example, 2500 means 2.500%.
     */
    private int percentageMicroUnits = 0;
    private final TextWatcher textWatcher = new TextWatcher() {
        // Digits parsed by the latest onTextChanged, which afterTextChanged then applies.
        int lastValue = 0;

        @Override
        public void afterTextChanged(Editable editable) {
            Timber.v("Text changed");
            PercentageInputEditText percentageInputEditText = PercentageInputEditText.this;
            // The watcher is detached while the text is rewritten, because otherwise setText would
            // trigger it again and loop.
            percentageInputEditText.removeTextChangedListener(percentageInputEditText.textWatcher);
            PercentageInputEditText.this.setPercentageInMicroUnit(this.lastValue);
            PercentageInputEditText percentageInputEditText2 = PercentageInputEditText.this;
            percentageInputEditText2.addTextChangedListener(percentageInputEditText2.textWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            try {
                // A deletion at the end removes the last digit before the percent sign
                if (i == charSequence.length() && i3 == 0) {
                    charSequence = charSequence.subSequence(0, i - 1);
                }
                // Typing 7 after "0.250%" gives "0.250%7". The digits "02507" parse to 2507, which
                // is shown as 2.507%.
                int parseInt = Integer.parseInt(charSequence.toString().replace(".", "").replace(",", "").replace("%", "").toString());
                while (true) {
                    this.lastValue = parseInt;
                    int i4 = this.lastValue;
                    // A value above 99999 drops its last digit until it fits, so the display stays
                    // at or below 99.999%. For example, 123456 becomes 12345.
                    if (i4 > 99999) {
                        parseInt = i4 / 10;
                    } else {
                        return;
                    }
                }
            } catch (Exception unused) {
                // Any parse failure, such as empty text or a digit string beyond int range, sets
                // the value to zero.
                this.lastValue = 0;
            }
        }
    };
    private final ForegroundColorSpan filledSpan;
    private final ForegroundColorSpan hintSpan;

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
        int percentageValue = 0;

        private SavedState(Parcel parcel) {
            super(parcel);
            this.percentageValue = parcel.readInt();
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeInt(this.percentageValue);
        }
    }

    public PercentageInputEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PercentageInputEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setFocusableInTouchMode(true);
        addTextChangedListener(this.textWatcher);
        setOnClickListener(view -> handleClick(view));
        // The colors are captured at construction. Digits use the text color, while the percent
        // sign and a zero value use the hint color.
        this.filledSpan = new ForegroundColorSpan(getCurrentTextColor());
        this.hintSpan = new ForegroundColorSpan(getCurrentHintTextColor());
        setCursorVisible(false);
    }

    private void handleClick(View view) {
        moveCursorToEnd();
    }

    /**
     * Gives the value with three decimals. For example, 2507 becomes 2507.000 / 1000 = 2.507.
     */
    private BigDecimal toPercentage(int i) {
        return new BigDecimal(i).setScale(3, RoundingMode.DOWN).divide(new BigDecimal(1000), RoundingMode.HALF_EVEN);
    }

    private BigDecimal toUnroundedPercentage(int i) {
        // Dividing an integer by 1000 always terminates, so the exact divide cannot throw. For
        // example, 2507 becomes 2.507.
        return new BigDecimal(i).divide(new BigDecimal(1000)).setScale(3, RoundingMode.DOWN);
    }

    private void setPercentageInMicroUnit(int i) {
        Timber.v("Setting percentage %s", Integer.valueOf(i));
        this.percentageMicroUnits = i;
        // For example, 2507 is written as "2.507%". Locale.US fixes '.' as the decimal separator.
        setText(String.format(Locale.US, "%.3f%%", new Object[]{Float.valueOf(((float) i) / 1000.0f)}));
        if (i > 0) {
            // For a nonzero value, the digits get the filled color and only the final '%' gets the
            // hint color.
            getText().setSpan(this.filledSpan, 0, getText().length() - 1, 0);
            getText().setSpan(this.hintSpan, getText().length() - 1, getText().length(), 0);
        } else {
            getText().setSpan(this.hintSpan, 0, getText().length(), 0);
        }
        moveCursorToEnd();
    }

    public BigDecimal getPercentage() {
        return toPercentage(this.percentageMicroUnits);
    }

    public BigDecimal getUnroundedPercentage() {
        return toUnroundedPercentage(this.percentageMicroUnits);
    }

    public void moveCursorToEnd() {
        // Places the cursor just before the trailing '%'. Text of one character or less is left as
        // it is.
        if (getText().length() > 1) {
            setSelection(getText().length() - 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on attach, after the constructor has run, so it overrides any input type given in
        // XML attributes.
        setInputType(8194);
    }

    @Override
    protected void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        moveCursorToEnd();
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // States not written by this view are passed straight to the superclass.
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        super.onRestoreInstanceState(((SavedState) parcelable).getSuperState());
        // Restoring through setPercentageInMicroUnit rebuilds the text and spans from the saved
        // integer.
        setPercentageInMicroUnit(((SavedState) parcelable).percentageValue);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(onSaveInstanceState);
        savedState.percentageValue = this.percentageMicroUnits;
        return savedState;
    }

    @Override
    protected void onSelectionChanged(int i, int i2) {
        super.onSelectionChanged(i, i2);
        // Any selection change is moved to the end of the text, so the cursor cannot rest inside
        // the digits.
        setSelection(length());
    }

    public void setPercentage(BigDecimal bigDecimal) {
        // intValue truncates past three decimals. For example, 2.5078 × 1000 = 2507.8 becomes
        // 2507. A null argument throws.
        setPercentageInMicroUnit(bigDecimal.multiply(new BigDecimal(1000)).intValue());
    }
}
