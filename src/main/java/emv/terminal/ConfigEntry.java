/*
 * Holds one configuration entry that orders itself by its sort key and keeps a list of ErrorCode3
 * tokens, parsed from and written back to a comma-separated string.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.List;

class ConfigEntry implements Comparable {
    protected int index;
    protected String sortKey;
    protected String key;
    protected String label;
    protected int priority;
    protected RequestState policy;
    protected List<ErrorCode3> tokens;
    protected String name;
    private boolean enabled;

    protected ConfigEntry() { }

    ConfigEntry(String name, String sortKey, String key, int priority, RequestState policy) {
        this.key = key;
        this.priority = priority;
        this.policy = policy;
        this.name = name;
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(Object entry) {
        // The cast throws ClassCastException for anything other than a ConfigEntry; the ordering
        // itself comes from compareBySortKey.
        return this.compareBySortKey((ConfigEntry) entry);
    }

    public int compareBySortKey(ConfigEntry entry) {
        // Plain String order, so a sort key of "10" comes before "9"; an entry made with the
        // no-argument constructor has a null sortKey and throws NullPointerException here.
        return sortKey.compareTo(entry.sortKey);
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setTokens(String tokens) {
        // Null or empty input gives an empty list rather than null.
        if (tokens == null || tokens.length() == 0) {
            this.tokens = new ArrayList<ErrorCode3>();
            return;
        }

        List<ErrorCode3> temp = new ArrayList<ErrorCode3>();

        // Each comma-separated part becomes one ErrorCode3 in input order, so "A,B" yields two
        // tokens.
        String[] parts =  tokens.split(",");
        for (String part : parts) {
            if (tokens.length() > 0) {
                temp.add(new ErrorCode3(part));
            }
        }

        this.tokens = temp;
    }

    RequestState getPolicy() {
        return this.policy;
    }

    String getSortKey() {
        return this.sortKey;
    }

    String getLabel() {
        return this.label;
    }

    String getTokensString() {
        String output = "";
        if (this.tokens == null || this.tokens.size() == 0) {
            return output;
        }

        for (ErrorCode3 token : this.tokens) {
            // Each name is followed by a comma, so tokens A and B render as "A,B,".
            output = output + token.getName() + ",";
        }

        return output;

    }

    boolean isEnabled() {
        return this.enabled;
    }
}
