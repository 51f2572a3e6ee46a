package elnofen.client;

/**
 * Contactless Settings.
 */
public class ContactlessSettings {
    /***
     * Whether single tap is enabled for contactless.
     * Default is false.
     */
    private boolean singleTap;

    /**
     Returns True if Single Tap is used for Contactless payments.
     */
    public boolean getSingleTap()
    {
        return singleTap;
    }

    /**
     * @param singleTap Sets whether Single Tap for Contactless payments is enabled.
     */
    public void setSingleTap(boolean singleTap)
    {
        this.singleTap = singleTap;
    }

    /**
     * Two lines using the platform line separator, e.g. "CONTACTLESS:" followed by "SingleTap:
     * false".
     */
    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");
        
        String retVal = "";
        retVal += "CONTACTLESS:" + nl;
        retVal += "SingleTap: " + singleTap + nl;
        
        return retVal;
    }
}
