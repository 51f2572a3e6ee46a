/*
 * Upgrades stored settings to version 2. The base class opens the default preferences and calls
 * onUpgrade with the stored version. Steps run cumulatively, so a store at version 0 gets both.
 */
package com.EvbeVan.iProcess.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.extensions.BigDecimalKt;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsMigration extends VersionedPreferences {
  public SettingsMigration(Context context) {
    super(context, 2);

    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  @Override
  public void onUpgrade(SharedPreferences sharedPreferences, int oldVersion, int newVersion) {
    Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
    if (oldVersion < 1) {
      // Percentages stored as floats are rewritten as integer minor units
      float tax = 0.0F;
      // getFloat throws if the key already holds a non-float value; any failure falls back to 0.
      try {
        tax = sharedPreferences.getFloat("preference_tax", 0.0F);
      } catch (Exception exception) {
      }
      // String.valueOf gives the float's short decimal text (7.5F becomes "7.5"), so the
      // BigDecimal does not carry the binary expansion of the float.
      int taxMinorUnit = BigDecimalKt.inPercentageMinorUnit(new BigDecimal(String.valueOf(tax)));
      float surcharge = 0.0F;
      try {
        surcharge = sharedPreferences.getFloat("setting_surcharge_percentage", 0.0F);
      } catch (Exception exception) {
      }
      int surchargeMinorUnit = BigDecimalKt.inPercentageMinorUnit(new BigDecimal(String.valueOf(surcharge)));
      SharedPreferences.Editor editor = sharedPreferences.edit();
      Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
      // The ints overwrite the float entries under the same keys, which is why both floats are
      // read first.
      editor.putInt("preference_tax", taxMinorUnit);
      editor.putInt("setting_surcharge_percentage", surchargeMinorUnit);
      editor.commit();
    }
    // commit writes synchronously, so the removals are stored before openPreferences records the
    // new version.
    if (oldVersion < 2) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
      editor.remove("setting_enable_tax");
      editor.remove("setting_enable_surcharge");
      editor.commit();
    }
  }
}
