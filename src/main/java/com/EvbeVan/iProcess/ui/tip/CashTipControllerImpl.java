/*
 * A final subclass of SaleTipViewModel that adds no members.
 */
package com.EvbeVan.iProcess.ui.tip;

public final class CashTipControllerImpl extends SaleTipViewModel {
}
