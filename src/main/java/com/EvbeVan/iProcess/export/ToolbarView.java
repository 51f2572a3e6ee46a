/*
 * Declares the setters a screen uses to configure its toolbar: title and subtitle by string
 * resource, navigation style, action button and overall toolbar style.
 */
package com.EvbeVan.iProcess.export;

import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

public interface ToolbarView {

    public void setActionButton(ActionButton actionButton);

    public void setNavigationStyle(NavigationStyle navigationStyle);

    public void setSubtitleResource(int stringResId);

    public void setTitleResource(int stringResId);

    public void setToolbarStyle(ToolbarStyle toolbarStyle);
}
