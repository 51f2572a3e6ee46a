/*
 * Displays one HTML-formatted block of text under a screen title, both passed in through the
 * arguments Bundle. Companion.invoke puts the text and title under two keys and hands the bundle
 * to the constructor, which passes it to SimpleController. onViewInflated reads the values back,
 * renders the text through Html.fromHtml into the bound TextView and sets the activity title.
 */
package com.EvbeVan.iProcess.ui.help;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.SimpleController;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

/**
 * Simple screen that allows displaying a single text of information.
 */
@ToolbarConfig(style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.CLOSE)
@ScreenLayout(layout = R.layout.controller_single_text)
public final class SingleTextController extends SimpleController {

  /**
   * A single static instance, so callers write SingleTextController.Companion.invoke(text, title).
   */
  public static final Companion Companion = new Companion();

  /**
   * Both keys are shared by invoke and onViewInflated; renaming one on only one side makes the
   * read return null.
   */
  private static final String ARG_TEXT = "arg_text";
  private static final String ARG_TITLE = "arg_title";

  @BindView(R.id.text)
  public TextView text;

  public SingleTextController(Bundle args) {
    super(args);
  }

  @SuppressWarnings("deprecation")
  private Spanned toSpanned(String text) {
    // From API 24, FROM_HTML_MODE_LEGACY gives the same result as the older one-argument fromHtml
    // used on earlier versions, so the text renders alike on all of them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(text);
    }
  }

  @Override
  public void onViewInflated() {
    super.onViewInflated();
    String argText = getArgs().getString(ARG_TEXT);
    // When the text key is absent, a fixed error message is rendered instead of passing null to
    // fromHtml.
    this.text.setText(toSpanned(argText == null ? "Error: no text to show." : argText));
    Activity activity = getActivity();
    if (activity != null) {
      // The title is set only while an activity is attached; a missing title key passes null.
      activity.setTitle(getArgs().getString(ARG_TITLE));
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Creates a new [SingleTextController].
     *
     * @param text the text to display
     * @param title the title of the screen
     * @return the created [SingleTextController]
     */
    public final SingleTextController invoke(String text, String title) {
      Bundle args = new Bundle();
      args.putString(ARG_TEXT, text);
      args.putString(ARG_TITLE, title);
      return new SingleTextController(args);
    }
  }
}
