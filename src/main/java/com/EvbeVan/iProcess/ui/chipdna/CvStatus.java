/*
 * The states are nested subclasses of this abstract type. Idle, Started, Cancelled and Completed
 * carry no data and exist as one shared INSTANCE each, and since they keep Object's equals they
 * are compared by reference. CvVoided and CvUnvoided each wrap a VoidResult and compare by the
 * value of that result, so two separately built objects with equal results are equal.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.VoidResult;

public abstract class CvStatus {

    /**
     * Private, so only the nested classes, or the marker constructor below, can reach it.
     */
    private CvStatus() {
    }

    public static final class Idle extends CvStatus {
        /**
         * The constructor is private, so this is the only Idle; the same holds for the other
         * data-free states.
         */
        public static final CvStatus.Idle INSTANCE = new CvStatus.Idle();

        private Idle() {
            super();
        }
    }

    public static final class Started extends CvStatus {
        public static final CvStatus.Started INSTANCE = new CvStatus.Started();

        private Started() {
            super();
        }
    }

    public static final class Cancelled extends CvStatus {
        public static final CvStatus.Cancelled INSTANCE = new CvStatus.Cancelled();

        private Cancelled() {
            super();
        }
    }

    public static final class CvVoided extends CvStatus {
        private final VoidResult result;

        public final VoidResult getResult() {
            return this.result;
        }

        @Override
        public String toString() {
            return "CVVoided(result=" + result + ")";
        }

        @Override
        public int hashCode() {
            // A null result hashes to 0, matching equals, which treats two null results as equal.
            VoidResult result = this.result;
            return result != null ? result.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            // Null-safe: two CvVoided with null results are equal, and a CvUnvoided never equals a
            // CvVoided even with the same result, because of the instanceof check.
            if (this != other) {
                if (other instanceof CvVoided) {
                    CvVoided that = (CvVoided) other;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.result, that.result)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        public CvVoided(VoidResult result) {
            super();
            this.result = result;
        }
    }

    public static final class CvUnvoided extends CvStatus {
        private final VoidResult result;

        public final VoidResult getResult() {
            return this.result;
        }

        @Override
        public String toString() {
            return "CVUnvoided(result=" + result + ")";
        }

        @Override
        public int hashCode() {
            VoidResult result = this.result;
            return result != null ? result.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CvUnvoided) {
                    CvUnvoided that = (CvUnvoided) other;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.result, that.result)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        public CvUnvoided(VoidResult result) {
            super();
            this.result = result;
        }
    }

    public static final class Completed extends CvStatus {
        public static final CvStatus.Completed INSTANCE = new CvStatus.Completed();

        private Completed() {
            super();
        }
    }

    // Synthetic constructor used by Kotlin-compiled subclasses.
    public CvStatus(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // The marker argument is ignored; construction is the same as the private constructor.
        this();
    }
}
