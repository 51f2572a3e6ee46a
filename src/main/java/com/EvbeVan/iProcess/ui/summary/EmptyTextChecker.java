package com.EvbeVan.iProcess.ui.summary;

/**
 * True when the card number text is empty. Whitespace counts as text.
 */
final class EmptyTextChecker implements l.a.e0.j<i.j.a.d.h, Boolean> {
    static final EmptyTextChecker INSTANCE = new EmptyTextChecker();

    private EmptyTextChecker() {
    }

    @Override
    public Boolean apply(i.j.a.d.h event) {
        return event.e().length() == 0;
    }
}
