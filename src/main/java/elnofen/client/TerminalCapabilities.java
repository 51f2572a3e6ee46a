package elnofen.client;

/**
 * This class represents a block of terminal capabilities data utilized by the ElnoFen service.
 */
public class TerminalCapabilities {

  private ContactlessSettings singleTap;

  /**
   * Get the single tap contactless settings.
   *
   * @return a ContactlessSettings instance
   */
  public ContactlessSettings getSingleTap() {
    return singleTap;
  }

  /**
   * Sets the single tap contactless settings.
   *
   * @param singleTap a ContactlessSettings instance
   */
  public void setSingleTap(ContactlessSettings singleTap) {
    this.singleTap = singleTap;
  }

  /**
   * Retrieves the terminal capabilities data as a string.
   *
   * @return a string containing the information
   */
  @Override
  public String toString() {

    String nl = System.getProperty("line.separator");
    return "TERMINALCAPABILITIES:" + nl + "SingleTap: " + singleTap.toString() + nl;

  }

}
