/*
 * A help screen with no code of its own. Its layout, its normal toolbar with a close button and
 * help title, and its keyboard policy all come from annotations read by SimpleController's
 * machinery.
 */
package com.EvbeVan.iProcess.ui.login;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.SimpleController;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

@ScreenLayout(layout = R.layout.login_help)
@ToolbarConfig(style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.CLOSE, title = R.string.help)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class HelpScreen extends SimpleController {
}
