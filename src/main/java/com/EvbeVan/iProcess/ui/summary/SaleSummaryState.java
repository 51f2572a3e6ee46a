/*
 * Concrete view model type used by WirelessSaleSummaryController; it adds nothing to
 * PaymentSummaryViewModel.
 */
package com.EvbeVan.iProcess.ui.summary;

public final class SaleSummaryState extends PaymentSummaryViewModel {}
