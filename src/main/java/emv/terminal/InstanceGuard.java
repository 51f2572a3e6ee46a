/*
 * checkNotInitialized returns quietly while the static instance is null and throws otherwise.
 */
package emv.terminal;

public class InstanceGuard {
   private static InstanceGuard instance;

   public static void checkNotInitialized() {
      if (instance == null) {
      } else {
         // throws a NullPointerException
         throw null;
      }
   }
}
