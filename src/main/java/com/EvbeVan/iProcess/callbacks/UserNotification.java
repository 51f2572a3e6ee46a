package com.EvbeVan.iProcess.callbacks;

import kotlin.jvm.internal.Intrinsics;

/**
 * A notification to be displayed to the user.
 *
 * @param text The text to display as a notification.
 */
public final class UserNotification {
    private final String text;

    public UserNotification(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return "UserNotification(text=" + this.text + ")";
    }

    @Override
    public int hashCode() {
        // String hash codes depend only on the characters, so equal texts hash alike across runs.
        // Comparison is exact, including case and whitespace.
        String str = this.text;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return (other instanceof UserNotification) && Intrinsics.areEqual(this.text, ((UserNotification) other).text);
    }
}
