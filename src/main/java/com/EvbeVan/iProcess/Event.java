/*
 * Wraps a value so it can be handed out once: the first getContentIfNotHandled returns the content
 * and marks it consumed, later calls return null.
 */
package com.EvbeVan.iProcess;

import java.util.Objects;

public class Event<T> {
    private final T content;
    private boolean consumed;
    /**
     * For new Event("x"), the first call returns "x" and the second returns null; with null
     * content both calls return null.
     */
    public final T getContentIfNotHandled() {
        Object result;
        if (this.consumed) {
            result = null;
        } else {
            this.consumed = true;
            result = this.content;
        }

        return (T) result;
    }

    /**
     * Compares only the content, not the consumed flag, so a consumed and an unconsumed event with
     * equal content are equal.
     */
    public boolean equals(Object other) {
        if (other != null && other instanceof Event) {
            Event otherEvent = (Event)other;
            return Objects.equals(this.content, otherEvent.content);
        } else {
            return false;
        }
    }

    public int hashCode() {
        T value = this.content;
        return value != null ? value.hashCode() : 0;
    }

    public Event(T content) {
        this.content = content;
    }
}
