package com.EvbeVan.iProcess.ui.onboarding;

import com.EvbeVan.iProcess.BaseViewModel;

/**
 * View model of the onboarding tax step and base of the other onboarding step models. The tax
 * step keeps its percentage in the controller's own preference, so nothing is added here.
 */
public class OnboardingTaxViewModel extends BaseViewModel {
}
