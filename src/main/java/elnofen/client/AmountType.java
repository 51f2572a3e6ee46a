/*
 * Enumerates amount kinds, each with a label that toString returns unchanged.
 */
package elnofen.client;

public enum AmountType {

  Unknown ("Unknown"),

  Actual ("Actual"),

  Estimate ("Estimate");

  private final String label;

  private AmountType (String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return this.label;
  }
}
