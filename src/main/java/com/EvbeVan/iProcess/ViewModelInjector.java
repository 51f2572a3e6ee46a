/*
 * Sets a controller's view model from outside, assigning its public viewModel field.
 */
package com.EvbeVan.iProcess;

public final class ViewModelInjector<T extends BaseViewModel> {
    public static final <T extends BaseViewModel> void setViewModel(BaseController<T> controller, T viewModel) {
        controller.viewModel = viewModel;
    }
}
