/*
 * Supplies a named payload as raw bytes, together with an encoding name.
 */
package emv.terminal;

public interface MessageSource {
   public String getName();
   public byte[] getPayload();
   public String getEncoding();
}
