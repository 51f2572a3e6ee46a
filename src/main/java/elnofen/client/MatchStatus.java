/*
 * Enumerates outcomes of a match check, each with a string code. toString returns the code, and
 * fromCode finds a constant ignoring case, throwing IllegalArgumentException when none matches.
 */
package elnofen.client;

public enum MatchStatus {
  /**
   * Empty's code is "-1", so fromCode("-1") returns Empty.
   */
  Empty ("-1"),
  Matched ("Matched"),
  NotChecked ("NotChecked"),
  NotMatched ("NotMatched"),
  NotSupplied ("NotSupplied"),
  PartialMatch("PartialMatch");

  private final String code;

  private MatchStatus (String code) {
    this.code = code;
  }

  protected static MatchStatus fromCode (String code) {
    for (final MatchStatus n : values()) {
      if (code.equalsIgnoreCase(n.code)) {
        return n;
      }
    }

    throw new IllegalArgumentException("Unknown code: " + code);
  }

  @Override
  public String toString() {
    return this.code;
  }
}
