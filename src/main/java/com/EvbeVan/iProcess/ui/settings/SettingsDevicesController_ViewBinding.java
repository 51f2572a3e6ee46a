/*
 * Binds the devices list and its empty-state label into a SettingsDevicesController when
 * constructed, and sets both target fields back to null on unbind. The first unbind clears the
 * stored target, so a second call throws IllegalStateException instead of touching the controller
 * again.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class SettingsDevicesController_ViewBinding implements Unbinder {
  private SettingsDevicesController target;

  public SettingsDevicesController_ViewBinding(SettingsDevicesController target, View source) {
    this.target = target;

    // Both lookups fail at construction if the layout lacks the id or holds a view of another
    // type.
    target.list = Utils.findRequiredViewAsType(source, R.id.settings_devices_list, "field 'list'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.settings_devices_empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsDevicesController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.empty = null;
  }
}
