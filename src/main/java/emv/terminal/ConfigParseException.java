/*
 * Checked exception for a configuration parse failure, optionally wrapping its cause.
 */
package emv.terminal;

class ConfigParseException extends Exception {
   ConfigParseException() {
      super();
   }

   ConfigParseException(Exception e) {
      super(e);
   }
}
