/*
 * Holds a string-to-string map of transaction fields keyed by FieldNames values, plus a literal
 * ERRORS key holding a comma-separated error list without repeats. describe() renders the map as
 * text with masked values replaced by their lengths. toEntryList copies the entries into Field
 * objects.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionFields {
   private static List<String> maskedFields = Arrays.asList("PASSWORD", FieldNames.signatureData,
         FieldNames.terminalStatus, FieldNames.transactionKey, FieldNames.apiKey,
            FieldNames.cardHolderFirstName, FieldNames.cardHolderLastName, FieldNames.operatorPin);

   private HashMap<String, String> fields = new HashMap<String, String>();

   /**
    * Uses an exact match on each comma-separated entry, so "E1" is not found in "E10,E2".
    */
   private boolean hasError(String err) {
      if(fields.get("ERRORS") != null
            && fields.get("ERRORS").length() > 0) {

         String [] errs = fields.get("ERRORS").split(",");

         for(int i = 0; i < errs.length; ++i) {
            if(errs[i].equals(err)) {
               return true;
            }
         }
      }

      return false;
   }

   String describe() {
      StringBuilder desc = new StringBuilder();

      if(fields != null && fields.size() > 0) {
         desc.append("[");

         for(String key : fields.keySet()) {
            String value = fields.get(key);

            if(maskedFields.contains(key) && value != null) {
               // For example, an operatorPin of "1234" is shown as L=4. Null values are printed as
               // null.
               value = String.format("L=%d", value.length());
            }

            desc.append(String.format("%s : %s, ",
                  key, value));
         }

         // Removes the ", " left after the last entry. An empty map skips this block and yields
         // "".
         desc.delete(desc.lastIndexOf(", "), desc.length());
         desc.append("]");
      }

      return desc.toString();
   }

   /**
    * Appends err unless it is already listed: adding "E1", then "E2", then "E1" leaves "E1,E2".
    * With no ERRORS value or an empty one, err simply replaces it.
    */
   void addError(String err) {
      if(fields.get("ERRORS") != null
            && fields.get("ERRORS").length() > 0) {

         if(hasError(err)) {
            return;
         } else {
            err = String.format("%s,%s",
                  fields.get("ERRORS"),
                  err);
         }
      }

      fields.put("ERRORS", err);
   }

   public void putInt(String name, int value) {
      put(name, String.valueOf(value));
   }

   public void put(String name, String value) {
      fields.put(name, value);
   }

   public boolean containsField(String name) {
      return fields.containsKey(name);
   }

   public int size() {
      return fields.size();
   }

   /**
    * Returns null both for a missing key and for a key stored with a null value.
    */
   public String get(String fieldName) {
      if(containsField(fieldName)) {
         return fields.get(fieldName);
      }

      return null;
   }

   public void remove(String fieldName) {
      fields.remove(fieldName);
   }

   /**
    * The list follows HashMap iteration order, which is not insertion order.
    */
   public List<Field> toEntryList() {
      List<Field> entries = new ArrayList<Field>();

      for(Map.Entry<String, String> entry : fields.entrySet()) {
         entries.add(new Field(entry.getKey(), entry.getValue()));
      }

      return entries;
   }

}
