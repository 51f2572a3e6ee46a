/*
 * Holds twenty merchant-defined field names, each made of a shared prefix followed by its number
 * from 1 to 20. getFieldIndex maps one of those names back to its number as a string. Callers get
 * null when the name is null or is not one of the twenty current values.
 */
package elnofen.client;

public class MerchantDefinedFields {

  /**
   * These fields are public static and not final, so reassigning one changes what getFieldIndex
   * recognizes, because it compares against the values held at call time.
   */
  public static String merchantDefinedField1 = "cardeasexml.merchantdefinedfield.1";
  public static String merchantDefinedField2 = "cardeasexml.merchantdefinedfield.2";
  public static String merchantDefinedField3 = "cardeasexml.merchantdefinedfield.3";
  public static String merchantDefinedField4 = "cardeasexml.merchantdefinedfield.4";
  public static String merchantDefinedField5 = "cardeasexml.merchantdefinedfield.5";
  public static String merchantDefinedField6 = "cardeasexml.merchantdefinedfield.6";
  public static String merchantDefinedField7 = "cardeasexml.merchantdefinedfield.7";
  public static String merchantDefinedField8 = "cardeasexml.merchantdefinedfield.8";
  public static String merchantDefinedField9 = "cardeasexml.merchantdefinedfield.9";
  public static String merchantDefinedField10 = "cardeasexml.merchantdefinedfield.10";

  public static String merchantDefinedField11 = "cardeasexml.merchantdefinedfield.11";
  public static String merchantDefinedField12 = "cardeasexml.merchantdefinedfield.12";
  public static String merchantDefinedField13 = "cardeasexml.merchantdefinedfield.13";
  public static String merchantDefinedField14 = "cardeasexml.merchantdefinedfield.14";
  public static String merchantDefinedField15 = "cardeasexml.merchantdefinedfield.15";
  public static String merchantDefinedField16 = "cardeasexml.merchantdefinedfield.16";
  public static String merchantDefinedField17 = "cardeasexml.merchantdefinedfield.17";
  public static String merchantDefinedField18 = "cardeasexml.merchantdefinedfield.18";
  public static String merchantDefinedField19 = "cardeasexml.merchantdefinedfield.19";
  public static String merchantDefinedField20 = "cardeasexml.merchantdefinedfield.20";


  /**
   * Convert the label into the appropriate field index
   *
   * @param fieldName the name of the merchant defined field
   *
   */
  static String getFieldIndex(String fieldName) {

    // A null name returns here, before any equals call.
    if (fieldName == null) {
      return null;
    }
    // Matching uses String.equals, so it is exact and case-sensitive, and whole strings are
    // compared; the name ending ".1" therefore does not match one ending ".10". Names are tested
    // in order from field 1 to 20, so passing merchantDefinedField12's value returns "12". If two
    // fields held the same name, the lower index would be returned.
    if (fieldName.equals(MerchantDefinedFields.merchantDefinedField1)) {
      // Indexes are returned as decimal strings, not ints.
      return "1";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField2)) {
      return "2";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField3)) {
      return "3";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField4)) {
      return "4";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField5)) {
      return "5";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField6)) {
      return "6";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField7)) {
      return "7";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField8)) {
      return "8";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField9)) {
      return "9";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField10)) {
      return "10";
    }

    else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField11)) {
      return "11";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField12)) {
      return "12";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField13)) {
      return "13";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField14)) {
      return "14";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField15)) {
      return "15";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField16)) {
      return "16";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField17)) {
      return "17";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField18)) {
      return "18";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField19)) {
      return "19";
    } else if (fieldName.equals(MerchantDefinedFields.merchantDefinedField20)) {
      return "20";
    }

    // Any name not matched above falls through to null, including an empty string or a name that
    // differs only in case.
    return null;
  }

}
