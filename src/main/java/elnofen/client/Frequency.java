/*
 * Schedule frequencies whose toString gives a fixed label; Empty prints as "-1" and every other
 * constant prints its own name.
 */
package elnofen.client;

public enum Frequency {
	Empty("-1"),
    AdHoc("AdHoc"),
    Daily("Daily"),
    Weekly("Weekly"),
    Fortnightly("Fortnightly"),
    Monthly("Monthly"),
    Quarterly("Quarterly"),
    HalfYearly("HalfYearly"),
    Yearly("Yearly");


  private final String label;

  private Frequency(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
