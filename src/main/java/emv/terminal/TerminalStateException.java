/*
 * Unchecked IllegalStateException subtype that carries only a message.
 */
package emv.terminal;

public class TerminalStateException extends IllegalStateException {
   public TerminalStateException(String msg) {
      super(msg);
   }
}
