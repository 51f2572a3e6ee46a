package elnofen.client;

/**
 * This class represents an exception raised by the client during ElnoFen operations.
 */
public class ClientException extends ElnoFenException {

  /**
   * Creates an instance of ClientException with the supplied error message.
   *
   * @param message a string describing exactly what happened and what the target resource is
   */
  public ClientException(String message) {
    super(message);
  }

  /**
   * Creates an instance of ClientException with the supplied error message, detail and retry
   * decision.
   *
   * @param message a string containing the reason for the exception
   * @param terminalId details relating to the cause for the exception
   * @param transactionId a RetryDecision enumerated value
   */
  public ClientException(String message, String terminalId, RetryDecision transactionId) {
    super(message, terminalId, transactionId);
  }

  /**
   * Creates an instance of ClientException with the supplied error message and underlying cause.
   *
   * @param message a string describing exactly what happened and what the target resource is
   * @param cause the throwable causing the problem
   */
  public ClientException(String message, Throwable cause) {
    super(message, cause);
  }

}
