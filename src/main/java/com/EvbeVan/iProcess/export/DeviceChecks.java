package com.EvbeVan.iProcess.export;

import android.os.Build;

import java.io.File;

import kotlin.l0.l_2;

/**
 * Root detection based on build tags and known su binary locations, skipped on emulator builds.
 */
public final class DeviceChecks {

    /**
     * Stops at the first path that exists, so the order of the list only changes how many checks
     * run, never the result.
     */
    private static final boolean isSuPresent() {
        final String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };
        for (String path: paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Returns true if any build property matches one of the listed markers; false only when none
     * match.
     */
    private static final boolean isEmulatorBuild() {
        String identity = Build.BRAND;
        // BRAND and DEVICE must both match "generic" to count as an emulator here; a match on
        // BRAND alone falls through to the checks below.
        if (l_2.z(identity, "generic", false, 2, (Object)null)) {
            identity = Build.DEVICE;
            if (l_2.z(identity, "generic", false, 2, (Object)null)) {
                return true;
            }
        }

        // Each nested test below is a negated match, so any single match skips the remaining tests
        // and returns true.
        identity = Build.FINGERPRINT;
        if (!l_2.z(identity, "generic", false, 2, (Object)null)) {
            if (!l_2.z(identity, "unknown", false, 2, (Object)null)) {
                String property = Build.HARDWARE;
                if (!l_2.E(property, "goldfish", false, 2, (Object)null)) {
                    if (!l_2.E(property, "ranchu", false, 2, (Object)null)) {
                        property = Build.MODEL;
                        if (!l_2.E(property, "google_sdk", false, 2, (Object)null)) {
                            if (!l_2.E(property, "Emulator", false, 2, (Object)null)) {
                                if (!l_2.E(property, "Android SDK built for x86", false, 2, (Object)null)) {
                                    property = Build.MANUFACTURER;
                                    if (!l_2.E(property, "Genymotion", false, 2, (Object)null)) {
                                        property = Build.PRODUCT;
                                        if (!l_2.E(property, "sdk_google", false, 2, (Object)null)) {
                                            if (!l_2.E(property, "google_sdk", false, 2, (Object)null)) {
                                                if (!l_2.E(property, "sdk", false, 2, (Object)null)) {
                                                    if (!l_2.E(property, "sdk_x86", false, 2, (Object)null)) {
                                                        if (!l_2.E(property, "vbox86p", false, 2, (Object)null)) {
                                                            if (!l_2.E(property, "emulator", false, 2, (Object)null)) {
                                                                if (!l_2.E(property, "simulator", false, 2, (Object)null)) {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Emulator builds report not rooted before the tags or su checks run, even if they carry
     * test-keys or an su binary.
     */
    public static final boolean isDeviceRooted() {
        if (isEmulatorBuild()) return false;
        String buildTags = Build.TAGS;
        // TAGS can be null, hence the guard. Either a test-keys match or any su path on disk
        // counts as rooted.
        return ((buildTags != null) && l_2.E(buildTags, "test-keys", false, 2, (Object) null)) || isSuPresent();
    }
}
