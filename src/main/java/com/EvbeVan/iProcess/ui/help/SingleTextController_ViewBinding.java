/*
 * Binds the TextView with id text from the inflated view into SingleTextController.text, failing
 * if that view is absent or is not a TextView. unbind clears both that field and its own target
 * reference, and throws if it is called a second time.
 */
package com.EvbeVan.iProcess.ui.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class SingleTextController_ViewBinding implements Unbinder {
  private SingleTextController target;

  public SingleTextController_ViewBinding(SingleTextController target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleTextController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
