/*
 * Looks up MainActivity's views inside a source view, assigns them to the activity's fields, and
 * routes clicks on two header views to moreClick. unbind reverses this by nulling every bound
 * field and detaching both click listeners. The constructor must run first, and unbind may run
 * only once, because a second call throws.
 */
package com.EvbeVan.iProcess.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and then used as the marker that bindings are already gone.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener later.
   */
  private View headerMoreView;

  /**
   * The activity has no field for this view, so this reference is the only way back to it.
   */
  private View headerMoreTextView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field in that error.
    target.snack = Utils.findRequiredView(source, R.id.custom_snack, "field 'snack'");
    target.snackHead = Utils.findRequiredViewAsType(source, R.id.custom_snack_headline, "field 'snackHead'", TextView.class);
    target.snackText = Utils.findRequiredViewAsType(source, R.id.custom_snack_text, "field 'snackText'", TextView.class);
    target.snackClose = Utils.findRequiredView(source, R.id.custom_snack_close, "field 'snackClose'");
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    // navigation_header_more is both a bound field and a click target, so it is looked up once and
    // used for both.
    view = Utils.findRequiredView(source, R.id.navigation_header_more, "field 'headerMore' and method 'moreClick'");
    target.headerMore = view;
    headerMoreView = view;
    // The debouncing listener drops a rapid repeat tap, so moreClick is not run twice for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreClick();
      }
    });
    target.headerName = Utils.findRequiredViewAsType(source, R.id.navigation_header_name, "field 'headerName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'subtitle'", TextView.class);
    target.navigationContainer = Utils.findRequiredViewAsType(source, R.id.navigation_container, "field 'navigationContainer'", ViewGroup.class);
    target.containter = Utils.findRequiredViewAsType(source, R.id.container, "field 'containter'", ViewGroup.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.searchWrapper = Utils.findRequiredView(source, R.id.search_wrapper, "field 'searchWrapper'");
    // This view is bound only for its click and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.navigation_header_more_text, "method 'moreClick'");
    headerMoreTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snack = null;
    target.snackHead = null;
    target.snackText = null;
    target.snackClose = null;
    target.drawer = null;
    target.toolbar = null;
    target.headerMore = null;
    target.headerName = null;
    target.title = null;
    target.subtitle = null;
    target.navigationContainer = null;
    target.containter = null;
    target.search = null;
    target.searchWrapper = null;

    // Removing the listeners ends the anonymous classes' hold on the captured activity.
    headerMoreView.setOnClickListener(null);
    headerMoreView = null;
    headerMoreTextView.setOnClickListener(null);
    headerMoreTextView = null;
  }
}
