/*
 * Binds the start-update button to onTmsUpdateClicked through a debouncing click listener, and
 * undoes that binding in unbind.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import android.view.View;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class TMSUpdateController_ViewBinding implements Unbinder {
  private TMSUpdateController target;

  private View startUpdateView;

  public TMSUpdateController_ViewBinding(final TMSUpdateController target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such button; the string names the bound method in that error.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.start_tms_update_button, "method 'onTmsUpdateClicked'");
    startUpdateView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTmsUpdateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops the listener's reference to the controller.
    startUpdateView.setOnClickListener(null);
    startUpdateView = null;
  }
}
