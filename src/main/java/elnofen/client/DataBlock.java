package elnofen.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a generic block of data utilized within the ElnoFen service.
 */
public class DataBlock {

    private String primaryValue = null;
    private String secondaryValue = null;

    /**
     * The lists start empty rather than null, which lets toString iterate them without null
     * checks.
     */
    private List<String> primaryList = new ArrayList<>();
    private List<String> secondaryList = new ArrayList<>();

    private String tertiaryValue = null;
    private String quaternaryValue = null;

    /**
     * Constructor with restricted scope.
     */
    protected DataBlock() {
    }

    /**
     * Getters return the live fields. Changing a returned list changes this block.
     */
    public String getCity() {
        return this.primaryValue;
    }

    public String getCountry() {
        return this.secondaryValue;
    }

    public List<String> getLines() {
        return this.primaryList;
    }

    public List<String> getRecipients() {
        return this.secondaryList;
    }

    public String getState() {
        return this.tertiaryValue;
    }

    public String getZipCode() {
        return this.quaternaryValue;
    }

    /**
     * Is this data block empty (i.e. no values or lists of values have been set)
     *
     * @return boolean indicating whether the data block is empty or not
     */
    protected boolean isEmpty() {
        return this.primaryValue == null && this.secondaryValue == null &&
                (this.primaryList == null || this.primaryList.size() == 0) &&
                (this.secondaryList == null || this.secondaryList.size() == 0) &&
                this.tertiaryValue == null && this.quaternaryValue == null;
    }

    @Override
    public String toString() {

        // colon separated: secondary list, primary list, then the single values

        StringBuilder bf = new StringBuilder();
        // The secondary list comes first and the secondary value comes last, so the two never sit
        // next to each other. Example: secondaryList ["a"], primaryValue "p", everything else
        // unset gives "a:p:null:null:null".
        for (String item : this.secondaryList) {
            bf.append(item);
            bf.append(":");
        }
        for (String item : this.primaryList) {
            bf.append(item);
            bf.append(":");
        }
        // Null values print as the literal text "null", which keeps every single-value position
        // present.
        bf.append(this.primaryValue).append(":");
        bf.append(this.tertiaryValue).append(":");
        bf.append(this.quaternaryValue).append(":");
        bf.append(this.secondaryValue);

        return bf.toString();
    }
}
