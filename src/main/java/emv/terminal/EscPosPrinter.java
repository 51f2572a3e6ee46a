package emv.terminal;

/**
 * Base class for printers implementing ESC/POS protocol.
 */
abstract class EscPosPrinter {
    /** The buffer to print into. */
    ByteAccumulator printer;

    /** Initial peripheral setting. */
    byte initialMode;

    /** Amount to feed the paper after printing. */
    byte feedLength;


    /**
     * Prepare printer for use. Must be first method called. Resets the printer
     * and selects the peripheral given by {@link #initialMode}.
     */
    public void init() {
        // The buffer is null until this runs. Every other method appends to it, so calling any of
        // them before init throws NullPointerException.
        printer = new ByteAccumulator();
        // The reset (ESC @) is sent before the peripheral selection, so it cannot undo the
        // selection made after it.
        reset();
        setPeripheral(initialMode);
    }


    /** Select the peripheral device (ESC =). */
    void setPeripheral(byte mode) {
        byte[] buf = { 0x1b, 0x3d, mode };
        printer.appendAll(buf, 0, buf.length);
    }


    /** Set the character size; width and height start at 1. */
    void setCharSize(byte width, byte height) {
        // Width goes in the high nibble and height in the low nibble, both stored minus 1. For
        // example, width 2 and height 3 give (1 << 4) + 2 = 0x12. ESC/POS accepts 1 to 8 for each.
        byte size = (byte) (((width - 1) << 4) + (height - 1));
        byte[] buf = { 0x1d, 0x21, size };
        printer.appendAll(buf, 0, buf.length);
    }


    /** Feed the paper by {@link #feedLength} and return the printed output. */
    public ByteAccumulator finish() {
        // Returns the same buffer that was used for printing. A second call appends another feed
        // to it.
        feedPaper(feedLength);
        return printer;
    }


    /** Feed the paper by the given amount (ESC J). */
    void feedPaper(byte rows) {
        // rows is a signed byte but is sent as an unsigned value. For example, (byte) 200 sends
        // 200.
        byte[] buf = { 0x1b, 0x4a, rows };
        printer.appendAll(buf, 0, buf.length);
    }


    /** Reset the printer to power up configuration. */
    void reset() {
        byte[] buf = { 0x1b, 0x40 };
        printer.appendAll(buf, 0, buf.length);
    }


    /** Set the vertical space between lines. */
    void setLineSpacing(byte space) {
        byte[] buf = { 0x1b, 0x33, space };
        printer.appendAll(buf, 0, buf.length);
    }


    /** Print text. */
    void printText(String text) {
        // Uses the platform default charset, which is UTF-8 on Android, so a non-ASCII character
        // becomes more than one byte.
        byte[] buf = text.getBytes();
        printer.appendAll(buf, 0, buf.length);
    }


    /** Print a single line feed character, moving the paper up one line. */
    void newLine() {
        byte[] buf = { 0x0a };
        printer.appendAll(buf, 0, buf.length);
    }
}
