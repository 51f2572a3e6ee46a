/*
 * Wires the six help menu views of an inflated layout to their click handlers on a HelpController.
 * The constructor finds each view by id, keeps it in a field and attaches a debouncing listener
 * that calls the matching handler method. unbind only drops the target reference and throws if it
 * is called a second time.
 */
package com.EvbeVan.iProcess.ui.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class HelpController_ViewBinding implements Unbinder {
  private HelpController target;

  private View gatewaySetupView;

  private View saleProcessView;

  private View refundProcessView;

  private View voidProcessView;

  private View historyView;

  private View tmsUpdateView;

  public HelpController_ViewBinding(final HelpController target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the string names the handler
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.help_gateway_setup, "method 'gatewaySetupClick'");
    gatewaySetupView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap opens only one text screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gatewaySetupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_sale_process, "method 'gatewaySaleProcessClick'");
    saleProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gatewaySaleProcessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_refund_process, "method 'gatewayRefundProcessClick'");
    refundProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gatewayRefundProcessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_void_process, "method 'gatewayVoidProcessClick'");
    voidProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gatewayVoidProcessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_history, "method 'gatewayHistoryClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gatewayHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_tms_update, "method 'tmsUpdateClicked'");
    tmsUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tmsUpdateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Only the target reference is cleared; the stored views and their
    // listeners are left as they are.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
