package com.EvbeVan.iProcess.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.EvbeVan.iProcess.R;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardInputWidgetsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light_NoActionBar);

    @Test
    public void cardNumberIsGroupedByFourAndValidated() {
        CreditCardInputText field = new CreditCardInputText(context);
        field.setValidator(number -> number.length() == 16);
        field.setRequired(true);
        field.getEditText().setText("4111111111111111");

        assertEquals("4111 1111 1111 1111", field.getEditText().getText().toString());
        assertEquals("4111111111111111", field.getValue());
        assertTrue(field.validate(true));

        field.getEditText().setText("4111 11");
        assertFalse(field.validate(true));
        TextInputLayout layout = field.findViewById(R.id.text_input_layout_credit_card);
        assertEquals(context.getString(R.string.error_wrong_card_number), layout.getError().toString());
    }

    @Test
    public void emptyRequiredCardNumberAsksForOne() {
        CreditCardInputText field = new CreditCardInputText(context);
        field.setValidator(number -> number.length() == 16);
        field.setRequired(true);
        assertFalse(field.validate(true));
        TextInputLayout layout = field.findViewById(R.id.text_input_layout_credit_card);
        assertEquals(context.getString(R.string.error_card_number_required), layout.getError().toString());
        // Not required: nothing is checked.
        field.setRequired(false);
        assertTrue(field.validate(true));
        assertNull(layout.getError());
    }

    @Test
    public void expiryGetsSlashAfterMonthAndLosesItOnDelete() {
        ExpiryDateInputText field = new ExpiryDateInputText(context);
        field.getEditText().setText("1225");
        assertEquals("12/25", field.getEditText().getText().toString());
        assertEquals("1225", field.getValue());

        // Deleting the last digit of "12/25" leaves the month only.
        field.getEditText().getText().delete(4, 5);
        assertEquals("12", field.getEditText().getText().toString());
    }

    @Test
    public void priceInputReadsTypedDigitsAsMinorUnits() {
        PriceInputEditText input = new PriceInputEditText(context);
        assertEquals("$0.00", input.getText().toString());

        input.getText().append("5");
        input.getText().append("0");
        assertEquals("$0.50", input.getText().toString());
        assertEquals(0, new BigDecimal("0.50").compareTo(input.getAmount()));

        // A backspace drops the last digit.
        input.getText().delete(input.length() - 1, input.length());
        assertEquals("$0.05", input.getText().toString());

        input.setAmount(new BigDecimal("1234.5"));
        assertEquals("$1,234.50", input.getText().toString());
    }

    @Test
    public void percentageInputKeepsThousandths() {
        PercentageInputEditText input = new PercentageInputEditText(context, null);
        input.setPercentage(new BigDecimal("2.5"));
        assertEquals("2.500%", input.getText().toString());

        // Typed before the percent sign: 2.5003% reads as 25003 thousandths.
        input.getText().insert(input.length() - 1, "3");
        assertEquals("25.003%", input.getText().toString());
        assertEquals(new BigDecimal("25.003"), input.getPercentage());

        // A deletion at the end drops the last digit.
        input.getText().delete(input.length() - 2, input.length() - 1);
        assertEquals("2.500%", input.getText().toString());
    }
}
