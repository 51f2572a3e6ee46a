/*
 * Opens the app's default SharedPreferences. When the version recorded under "KEY_VERSION_NUMBER"
 * differs from the subclass's version, it runs onUpgrade before returning them; SettingsMigration
 * supplies the steps.
 */
package com.EvbeVan.iProcess.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VersionedPreferences {
  public static final Companion Companion = new Companion(null);

  private final Context context;

  private final int version;

  /**
   * Receives the preferences, the stored version and the target version. A downgrade also lands
   * here, with the old version above the new one.
   */
  public abstract void onUpgrade(SharedPreferences paramSharedPreferences, int paramInt1, int paramInt2);

  public VersionedPreferences(Context context, int version) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    this.version = version;
  }

  public final SharedPreferences openPreferences() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    // A store without the key reads as version 0, so first use runs every upgrade step.
    int storedVersion = sharedPreferences.getInt("KEY_VERSION_NUMBER", 0);
    // Run the upgrade and record the new version whenever the stored one differs
    if (storedVersion != this.version) {
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "sharedPreferences");
      // onUpgrade runs before the version is written, so if it throws, the old version stays and
      // the upgrade is retried on the next open.
      onUpgrade(sharedPreferences, storedVersion, this.version);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
      editor.putInt("KEY_VERSION_NUMBER", this.version);
      editor.apply();
    }
    Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "sharedPreferences");
    return sharedPreferences;
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
