/*
 * Assigns the given navigation processor to a HelpController's navigator field, which
 * tmsUpdateClicked later emits requests on.
 */
package com.EvbeVan.iProcess.ui.help;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.PublishProcessor;

/*
 * Injects the navigator into a HelpController.
 */
public final class HelpControllerNavigatorSetter {
  public static void setNavigator(HelpController instance, PublishProcessor<NavigationHub.NavigationData> navigator) {
    instance.navigator = navigator;
  }
}
