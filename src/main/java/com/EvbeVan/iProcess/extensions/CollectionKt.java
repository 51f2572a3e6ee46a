package com.EvbeVan.iProcess.extensions;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionKt {
    /**
     * Returns the first index where the elements differ by compareTo, or where against runs out.
     * Otherwise it returns this.size. For example [1,2,3] vs [1,2,4] gives 2, and [1,2] vs [1,2,3]
     * gives 2.
     */
    public static final <T extends Comparable<? super T>> int findFirstInconsistentIndex(ArrayList<T> $this$findFirstInconsistentIndex, ArrayList<T> against) {
        Intrinsics.checkParameterIsNotNull($this$findFirstInconsistentIndex, "$this$findFirstInconsistentIndex");
        Intrinsics.checkParameterIsNotNull(against, "against");
        int index = 0;
        int lastOfOurTuple = $this$findFirstInconsistentIndex.size() - 1;
        // An empty receiver returns 0 without reading against.
        if (lastOfOurTuple < 0) {
            return $this$findFirstInconsistentIndex.size();
        }
        while (true) {
            T ourFirst = $this$findFirstInconsistentIndex.get(index);
            if (against.size() <= index) {
                return index;
            }
            T comparable = against.get(index);
            // A null element in against throws here.
            Intrinsics.checkExpressionValueIsNotNull(comparable, "against[index]");
            if (ourFirst.compareTo(comparable) != 0) {
                return index;
            }
            if (index == lastOfOurTuple) {
                return $this$findFirstInconsistentIndex.size();
            }
            index++;
        }
    }

    /**
     * Associate either the given value, or, if value is empty, alternativeValue, with the given
     * key. If both values are empty, do nothing. If no value is given then don't overwrite any
     * existing value.
     * <p/>
     * Return true if an item got added, otherwise false.
     */
    public static final <T> boolean putEither(HashMap<T, String> $this$putEither, T key, String either, String or) {
        Intrinsics.checkParameterIsNotNull($this$putEither, "$this$putEither");
        Intrinsics.checkParameterIsNotNull(either, "either");
        Intrinsics.checkParameterIsNotNull(or, "or");
        // A whitespace-only value counts as non-empty and wins. The key may be null because
        // HashMap allows it.
        if (either.length() > 0) {
            $this$putEither.put(key, either);
            return true;
        }
        return putIfNotEmpty($this$putEither, key, or);
    }

    /**
     * Associate the given key with the given value but only if the value is not empty. This is
     * equivalent to checking the length of the value before assigning it.
     * <p/>
     * Return true if an item got added, otherwise false
     */
    public static final <T> boolean putIfNotEmpty(HashMap<T, String> $this$putIfNotEmpty, T key, String value) {
        Intrinsics.checkParameterIsNotNull($this$putIfNotEmpty, "$this$putIfNotEmpty");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // An empty value leaves any existing entry for key untouched.
        if (value.length() > 0) {
            $this$putIfNotEmpty.put(key, value);
            return true;
        }
        return false;
    }
}
