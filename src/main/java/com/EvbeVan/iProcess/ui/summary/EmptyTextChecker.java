/*
 * Maps an after-text-change event to true when the edited text is empty, which the controller uses
 * as one input to CVV visibility.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import io.reactivex.functions.Function;

final class EmptyTextChecker implements Function<TextViewAfterTextChangeEvent, Boolean> {
    static final EmptyTextChecker INSTANCE = new EmptyTextChecker();

    private EmptyTextChecker() {
    }

    @Override
    public Boolean apply(TextViewAfterTextChangeEvent event) {
        return event.editable().length() == 0;
    }
}
