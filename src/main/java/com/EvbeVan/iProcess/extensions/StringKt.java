package com.EvbeVan.iProcess.extensions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StringKt {
    /**
     * If this String is empty or blank - return null otherwise return the trimmed String such that we
     * don't have to care about leading or trailing whitespace.
     */
    public static final String trimmedToNull(String $this$trimmedToNull) {
        Intrinsics.checkParameterIsNotNull($this$trimmedToNull, "$this$trimmedToNull");
        // Kotlin's trim strips every char where isWhitespace is true. Blank input of any
        // whitespace kind therefore returns null.
        String trimmed = StringsKt.trim((CharSequence) $this$trimmedToNull).toString();
        if (trimmed.length() == 0) {
            return null;
        }
        return trimmed;
    }
}
