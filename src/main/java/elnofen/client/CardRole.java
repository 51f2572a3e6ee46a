package elnofen.client;

/**
 * Card role enumeration.
 */
public enum CardRole {
  /**
   * Empty uses "-1" as its code, so fromCode("-1") returns Empty.
   */
  Empty ("-1"),

  Acquirer ("Acquirer"),

  CardAcceptor ("CardAcceptor"),

  CardIssuer ("CardIssuer"),

  CardScheme ("CardScheme"),

  Unknown("Unknown");

  private final String code;

  private CardRole (String code) {
    this.code = code;
  }

  /**
   * Retrieve the enumeration from the supplied code.
   *
   * @param code the code to be checked
   *
   * @return the matching enumeration item
   */
  protected static CardRole fromCode (String code) {
    for (final CardRole n : CardRole.values()) {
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
