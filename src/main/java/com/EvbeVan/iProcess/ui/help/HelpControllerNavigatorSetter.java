package com.EvbeVan.iProcess.ui.help;

import com.EvbeVan.iProcess.di.NavigationHub;

import l.a.j0.c_2;

/*
 * Injects the navigator into a HelpController.
 */
public final class HelpControllerNavigatorSetter {
  /**
   * Plain assignment; tmsUpdateClicked needs this set before any click.
   */
  public static void setNavigator(HelpController instance, c_2<NavigationHub.NavigationData> navigator) {
    instance.navigator = navigator;
  }
}
