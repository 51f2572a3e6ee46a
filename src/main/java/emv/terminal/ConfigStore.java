package emv.terminal;

/**
 * A singleton holding a configuration label, its print mode and flags.
 *
 */
enum ConfigStore {

    /**
     * The one and only instance of {@code ConfigStore}.
     */
    INSTANCE;

    /**
     * The configuration label string.
     */
    String label;

    /**
     * The configuration mode.
     */
    private PrintOption mode = PrintOption.None;
    
    /**
     * Enables or disables use of this configuration.
     */
    private boolean enabled = true;

    /**
     * Indicates whether or not this stored configuration is flagged.
     */
    boolean flagged = false;

    /**
     * Sets the mode.
     * 
     * @param mode
     *      The mode.
     */
    public void setMode(PrintOption mode) {
        // A null mode makes both isOnDevice and isEndOfDay return false.
        this.mode = mode;
    }

    /**
     * Sets the configuration label.
     * 
     * @param label
     *      The label.
     */
    public void setLabel(String label) {
        // The label and flagged fields are package-visible, so code in this package can also set
        // them directly without these setters.
        this.label = label;
    }

    /**
     * Enables or disables the configuration.
     * 
     * @param enabled
     * 		Either {@code true} to allow use of the configuration or {@code false} to
     * 		disable it.
     * 
     */
    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Checks if the mode is on device (or both).
     *
     * @return {@code true} if the mode is {@code OnDevice} or
     *         {@code Both}; otherwise, {@code false}.
     */
    public boolean isOnDevice()
    {
        // Both counts as on-device. None counts as neither mode.
        return this.mode == PrintOption.OnDevice ||
               this.mode == PrintOption.Both;
    }
    
    /**
     * Sets whether or not this configuration entry is flagged.
     * 
     * @param value
     *      Either {@code true} to flag the configuration or {@code false}
     *      to clear the flag.
     */
    void setFlagged(boolean value) {
        this.flagged = value;
    }
    
    /**
     * Checks if the mode is end of day (or both).
     * 
     * @return
     *      {@code true} if the mode is {@code EndOfDay} or {@code Both};
     *      otherwise, {@code false}.
     */
    public boolean isEndOfDay() {
        // Both counts as end of day too, so one mode can satisfy both checks.
        return this.mode == PrintOption.EndOfDay ||
               this.mode == PrintOption.Both;
    }
    
    /**
     * Gets the configuration label text.
     * 
     * @return
     *      The configuration label.
     */
    public String getLabel() {        
        return this.label;
    }
    
    /**
     * Determines whether this configuration is flagged.
     * 
     * @return
     *      {@code true} if this configuration is flagged; otherwise,
     *      {@code false}.
     */
    boolean isFlagged() {
        // The field is false until setFlagged or a direct write changes it.
        return this.flagged;
    }
    
    /**
     * Gets the printing mode of the configuration.
     * 
     * @return 
     * 		The printing mode.
     */
    public PrintOption getMode() {
        return this.mode;
    }

}
