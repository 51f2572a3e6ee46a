package emv.terminal;

import java.io.ByteArrayOutputStream;

/**
 * Used to accumulate bytes in a growable buffer.
 */
public class ByteAccumulator
{
    /**
     * Grows as needed, and its writes never throw IOException.
     */
    private ByteArrayOutputStream buffer;

    public ByteAccumulator()
    {
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Returns the buffer size.
     */
    int size()
    {
        return buffer.size();
    }

    /**
     * Appends the specified byte.
     *
     * @param theChar Value to add.
     */
    void append(byte theChar)
    {
        buffer.write(theChar);
    }

    /**
     * Appends bytes from the specified array.
     *
     * @param sourceArray  Array to copy bytes from.
     * @param start Index in <code>sourceArray</code> at which to start copying.
     * @param length       Number of bytes to copy from the array.
     */
    public void appendAll(byte[] sourceArray, int start, int length)
    {
        // Throws IndexOutOfBoundsException if start and length fall outside sourceArray.
        buffer.write(sourceArray, start, length);
    }

    /**
     * Returns an array containing the accumulated byte data.
     *
     * @return Array containing the accumulated byte data.
     */
    public byte[] toByteArray()
    {
        // Returns a copy, so later appends do not change it.
        return buffer.toByteArray();
    }
}
