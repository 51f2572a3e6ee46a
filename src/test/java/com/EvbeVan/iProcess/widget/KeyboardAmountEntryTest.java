package com.EvbeVan.iProcess.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardAmountEntryTest {

    private PriceInputEditText price;
    private KeyboardContainer keyboard;

    /** A price field above the app keyboard, the keyboard attached to it and shown. */
    @Before
    public void showTheKeyboardUnderAPriceField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        price = new PriceInputEditText(activity);
        keyboard = new KeyboardContainer(activity, Robolectric.buildAttributeSet().build());
        root.addView(price);
        root.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        keyboard.attachKeyboard(price);
        price.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void amountIsTypedOnTheAppKeyboard() {
        assertTrue(keyboard.isExpanded());

        press(keyboard, "1");
        press(keyboard, "2");
        press(keyboard, "5");
        assertEquals("$1.25", price.getText().toString());
        press(keyboard, "\u232B");
        assertEquals("$0.12", price.getText().toString());

        press(keyboard, "\u2713");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(keyboard.isExpanded());
    }

    @Test
    public void digitPastTheMaximumAmountDoesNotClearTheAmount() {
        for (String digit : new String[] {"1", "2", "3", "4", "5", "6", "7"}) {
            press(keyboard, digit);
        }
        assertEquals("$12,345.67", price.getText().toString());
        // the maximum is $99,999.99: the eighth digit pushes the first one out
        press(keyboard, "8");
        assertEquals("$23,456.78", price.getText().toString());
    }

    private static void press(ViewGroup group, String label) {
        Button key = find(group, label);
        key.performClick();
    }

    private static Button find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = find((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
