package elnofen.client;

public abstract class ElnoFenException extends Exception {

  /**
   * Details relating to the cause for this exception.
   */
  public String detail;

  /** Defines whether the calling application should retry a ElnoFen request that has thrown an
   <code>Exception</code> */
  public RetryDecision source;

  /**
   * Constructor with restricted scope.
   */
  protected ElnoFenException() {
    super();
  }

  /**
   * Creates an instance of ElnoFenException based on the parameters supplied. These parameters
   * include the detailed error message.
   */
  protected ElnoFenException(String msg) {
    super(msg);
  }

  /**
   * Creates an instance of ElnoFenException based on the parameters supplied. These parameters
   * include the detailed error message.
   *
   * @param msg a string containing the reason for the exception
   * @param detail details relating to the cause for the exception
   * @param source a RetryDecision enumerated value
   */
  protected ElnoFenException(String msg, String detail, RetryDecision source) {
    super(msg);
    this.source = source;
    this.detail = detail;
  }

  /**
   * Creates an instance of ElnoFenException based on the parameters supplied. These parameters
   * include the detailed error message and the underlying exception.
   *
   * @param msg a string containing the reason for the exception
   * @param throwable a Throwable instance describing the heritage of the exception
   */
  protected ElnoFenException(String msg, Throwable throwable) {
    super(msg, throwable);
  }

}
