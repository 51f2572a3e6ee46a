package elnofen.client;

/**
 * This class represents a block of terminal property data utilized by the ElnoFen service.
 */
public class TerminalProperties {

  private TerminalCapabilities terminalCapabilities;

  /**
   * Get the terminal capabilities data.
   *
   * @return a TerminalCapabilities instance
   */
  public TerminalCapabilities getTerminalCapabilities() {
    return terminalCapabilities;
  }

  /**
   * Sets the terminal capabilities data.
   *
   * @param terminalCapabilities a TerminalCapabilities instance
   */
  public void setTerminalCapabilities(TerminalCapabilities terminalCapabilities) {
    this.terminalCapabilities = terminalCapabilities;
  }

  /**
   * Retrieves the terminal property data as a string.
   *
   * @return a string containing the information
   */
  @Override
  public String toString() {

    String nl = System.getProperty("line.separator");
    return "TERMINALPROPERTIES:" + nl + "TerminalCapabilities: " + terminalCapabilities.toString()
        + nl;

  }

}
