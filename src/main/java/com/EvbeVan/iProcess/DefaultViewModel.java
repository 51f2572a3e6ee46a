/*
 * View model with no behavior beyond BaseViewModel's attach and detach handling.
 */
package com.EvbeVan.iProcess;

public final class DefaultViewModel extends BaseViewModel {
}
