package elnofen.client;

/**
 * Represents the ElnoFen message keys.
 */
public class ElnoFenKeys {

  /**
   * All four keys start null and are filled only through the setters.
   */
  private String terminalId = null;
  private String transactionGuid = null;
  private String operationToken = null;
  private String operationGuid = null;

  /**
   * Constructor with restricted scope.
   */
  protected ElnoFenKeys() {
  }

  /**
   * Get the terminal identifier
   *
   * @return String terminal identifier
   */
  public String getTerminalId() {
    return terminalId;
  }

  /**
   * Get the transaction identifier
   *
   * @return String transaction identifier
   */
  public String getTransactionGuid() {
    return transactionGuid;
  }

  /**
   * Get the operation token
   *
   * @return String operation token
   */
  public String getOperationToken() {
    return operationToken;
  }

  /**
   * Get the operation identifier
   *
   * @return String operation identifier
   */
  public String getOperationGuid() {
    return operationGuid;
  }

  /**
   * Has any ElnoFen key information been provided
   *
   * @return boolean
   */
  protected boolean isEmpty() {
    return operationGuid == null && terminalId == null && transactionGuid == null &&
        operationToken == null;
  }

  /**
   * Sets the current terminal identifier
   *
   * @param terminalId the identifier to be used
   */
  public void setTerminalId(String terminalId) {
    this.terminalId = terminalId;
  }

  /**
   * Sets the current transaction identifier
   *
   * @param transactionId the idenfifier to be used
   */
  public void setTransactionGuid(String transactionId) {
    this.transactionGuid = transactionId;
  }

  /**
   * Sets the current operation token
   *
   * @param token the token to be used
   */
  public void setOperationToken(String token) {
    this.operationToken = token;
  }

  /**
   * Sets the current operation identifier
   *
   * @param operationId the identifier to be used
   */
  public void setOperationGuid(String operationId) {
    this.operationGuid = operationId;
  }

  /**
   * Retrieve a colon separated string dump of the ElnoFen keys.
   *
   * @return a String
   */
  @Override
  public String toString() {

    StringBuilder bf = new StringBuilder();
    bf.append(this.operationGuid).append(":").append(this.terminalId)
        .append(":").append(this.transactionGuid).append(":").append(this.operationToken);

    return bf.toString();
  }

}
