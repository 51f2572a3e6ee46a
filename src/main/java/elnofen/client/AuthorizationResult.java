/*
 * Maps authorization outcomes to string codes returned by toString: Approved is "0" through
 * Cancelled "4", and Empty is "-1".
 */
package elnofen.client;

public enum AuthorizationResult {
  Empty("-1"),
  Approved("0"),
  Declined("1"),
  ApprovedOffline("2"),
  DeclinedOffline("3"),
  Cancelled("4");

  private final String code;

  private AuthorizationResult (String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return this.code;
  }
}
