package elnofen.client;

/**
 * Represents a name (title, first name, initials, last name).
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
   * Get the first name
   *
   * @return String first name
   */
  public String getFirstName() {
    return terminalId;
  }

  /**
   * Get the initials
   *
   * @return String initials
   */
  public String getInitials() {
    return transactionGuid;
  }

  /**
   * Get the last name
   *
   * @return String last name
   */
  public String getLastName() {
    return operationToken;
  }

  /**
   * Get the title
   *
   * @return String title
   */
  public String getTitle() {
    return operationGuid;
  }

  /**
   * Has any part of the name been provided
   *
   * @return boolean
   */
  protected boolean isEmpty() {
    return operationGuid == null && terminalId == null && transactionGuid == null &&
        operationToken == null;
  }

  /**
   * Sets the first name
   *
   * @param terminalId the identifier to be used
   */
  public void setFirstName(String terminalId) {
    this.terminalId = terminalId;
  }

  /**
   * Sets the initials
   *
   * @param transactionId the idenfifier to be used
   */
  public void setInitials(String transactionId) {
    this.transactionGuid = transactionId;
  }

  /**
   * Sets the last name
   *
   * @param token the token to be used
   */
  public void setLastName(String token) {
    this.operationToken = token;
  }

  /**
   * Sets the title
   *
   * @param operationId the identifier to be used
   */
  public void setTitle(String operationId) {
    this.operationGuid = operationId;
  }

  /**
   * Retrieve a colon separated string dump of the name.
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
