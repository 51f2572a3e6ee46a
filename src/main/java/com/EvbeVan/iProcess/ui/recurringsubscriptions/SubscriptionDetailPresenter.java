package com.EvbeVan.iProcess.ui.recurringsubscriptions;

/**
 * Presenter of the subscription detail screen: loads one subscription by id, updates or cancels
 * it. The work is SubscriptionFormPresenter's; this type is what the detail screen is bound to.
 */
public final class SubscriptionDetailPresenter extends SubscriptionFormPresenter {
}
