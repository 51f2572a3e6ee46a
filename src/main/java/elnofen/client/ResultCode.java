/*
 * Maps failure kinds to two-digit string codes from "01" to "05", returned by toString, with Empty
 * as "-1".
 */
package elnofen.client;

public enum ResultCode {
  Empty("-1"),
  CommunicationFailure("05"),
  PrintFailure("02"),
  ResetOrPowerFailure("04"),
  TransactionFailure("01"),
  VendFailure("03");

  private final String code;

  private ResultCode (String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return this.code;
  }
}
