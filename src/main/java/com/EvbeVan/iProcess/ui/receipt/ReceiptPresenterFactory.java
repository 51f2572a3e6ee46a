/*
 * Provider whose get and static create both return a fresh ReceiptViewModel built with no
 * arguments; nothing is cached.
 */
package com.EvbeVan.iProcess.ui.receipt;

public final class ReceiptPresenterFactory implements javax.inject.Provider<ReceiptViewModel> {
    @Override
    public ReceiptViewModel get() {
        return create();
    }
    public static ReceiptViewModel create() {
        return new ReceiptViewModel();
    }
}
