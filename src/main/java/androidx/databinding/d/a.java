/*
 * Declares one public static final int constant and nothing else.
 */
package androidx.databinding.d;

public final class a {
    public static final int a = 2131296472;
}
