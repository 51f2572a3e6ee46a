/*
 * Pairs an integer list with a PinPadError and turns the list into TLV entries through TlvUtil.
 */
package emv.terminal;

import java.util.ArrayList;

class IndexedGroups {
    private ArrayList<Integer> items;
    private PinPadError options;

    IndexedGroups(ArrayList<Integer> source, PinPadError options) {
        this.items = source;
        this.options = options;
    }

    ArrayList<TlvUtil.TlvEntry> buildGroups() {
        // Works on a copy so the stored items keep their last two values; a list shorter than two
        // throws IndexOutOfBoundsException when trimmed.
        ArrayList<Integer> range = new ArrayList<Integer>(this.items);

        // Drop the last two values
        range.subList(range.size() - 2, range.size()).clear();

        // Parse entries from index 9 to the end
        return TlvUtil.parseTlvList(range, 9, range.size());
    }

    ArrayList<Integer> getItems() {
        return this.items;
    }

    PinPadError getOptions() {
        return this.options;
    }
}
