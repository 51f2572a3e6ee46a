package elnofen.client;

/**
 * This class represents an exception raised by the ElnoFen service.
 */
public class ServiceException extends ElnoFenException {

  /**
   * Creates an instance of ServiceException without a message.
   */
  public ServiceException() {
    super();
  }

  /**
   * Creates an instance of ServiceException based on the parameters supplied. These parameters
   * include the detailed error message.
   *
   * @param msg a string containing the reason for the exception
   */
  public ServiceException(String msg) {
    super(msg);
  }

  /**
   * Creates an instance of ServiceException based on the parameters supplied. These parameters
   * include the detailed error message and the underlying exception.
   *
   * @param msg a string containing the reason for the exception
   * @param throwable a Throwable instance describing the heritage of the exception
   */
  public ServiceException(String msg, Throwable throwable) {
    super(msg, throwable);
  }

}
