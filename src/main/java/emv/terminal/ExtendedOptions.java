/*
 * Parses a comma-separated key=value string with keys EN, CE and OE into an enabled flag and two
 * limits read by Validator.parseDurationSeconds. The constructor does all the parsing. Every
 * format problem, including a ConfigParseException from duration parsing, surfaces as
 * ProcessException.
 */
package emv.terminal;

import java.util.HashMap;

class ExtendedOptions {
   private final String enabledKey = "EN";
   private final String ceKey = "CE";
   private final String oeKey = "OE";

   private String source;
   private boolean enabled;
   private int ceLimit;
   private int oeLimit;

   public ExtendedOptions(String options) throws ProcessException {
      source = options;

      // Null or empty input is not an error: the options are simply disabled and both limits stay
      // 0.
      if(options == null || options.length() <= 0) {
         enabled = false;
         return;
      }

      HashMap<String, String> optionParams = parseOptions(options);

      if(optionParams == null) {
         throw new ProcessException(ErrorCode.registerMaintenanceSettingsFormatError);
      }

      String value = optionParams.get(enabledKey);

      // EN must be exactly "Y" or "N". "N" returns with the limits left at 0, while a missing EN
      // or any other value such as "y" throws.
      if (value != null && value.equals("Y")) {
         enabled = true;
      } else if (value == null || !value.equals("N")) {
         throw new ProcessException(ErrorCode.registerMaintenanceSettingsFormatError);
      }

      if (!enabled) {
         return;
      }

      try {
         ceLimit = Validator.parseDurationSeconds(optionParams.get(ceKey));
         oeLimit = Validator.parseDurationSeconds(optionParams.get(oeKey));
      } catch (ConfigParseException ex) {
         ex.printStackTrace();
         throw new ProcessException(ErrorCode.registerMaintenanceSettingsFormatError);
      }
   }

   /**
    * Trims each part, key and value. Returns null for a part that does not split into exactly two
    * pieces, such as "EN" or "EN==Y", or for a repeated key. Because split drops trailing empty
    * strings, "EN=" also yields null.
    */
   HashMap<String, String> parseOptions(String options) {
      HashMap<String, String> optionParams = new HashMap<String, String>();

      String [] parts = options.split(",");

      for(int i = 0; i < parts.length; ++i) {
         String [] kv = parts[i].trim().split("=");

         if(kv.length != 2
               || optionParams.containsKey(kv[0].trim())) {
            return null;
         }

         optionParams.put(kv[0].trim(), kv[1].trim());
      }

      return optionParams;
   }

   public boolean isEnabled(){
      return enabled;
   }

   public int getCeLimit(){
      return ceLimit;
   }

   public int getOeLimit(){
      return oeLimit;
   }

   String getSource() {
      return source;
   }
}
