package elnofen.client;

/**
 * This class represents an exception raised for a ElnoFen service request.
 */
public class RequestException extends ElnoFenException {

  /**
   * Creates an instance of RequestException without a message.
   */
  public RequestException() {
    super();
  }

  /**
   * Creates an instance of RequestException based on the parameters supplied. These parameters
   * include the detailed error message.
   *
   * @param msg a string containing the reason for the exception
   */
  public RequestException(String msg) {
    super(msg);
  }

  /**
   * Creates an instance of RequestException based on the parameters supplied. These parameters
   * include the detailed error message and the underlying exception.
   *
   * @param msg a string containing the reason for the exception
   * @param throwable a Throwable instance describing the heritage of the exception
   */
  public RequestException(String msg, Throwable throwable) {
    super(msg, throwable);
  }

}
