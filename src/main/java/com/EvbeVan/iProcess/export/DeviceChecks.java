/*
 * isDeviceRooted runs the two private checks in a fixed order. An emulator match returns false
 * before any root test runs. After that, the test-keys tag is checked before the su paths, so the
 * file probes run only when the tag test fails. Every string comparison passes false for
 * ignoreCase, so all matching is case-sensitive.
 */
package com.EvbeVan.iProcess.export;

import android.os.Build;

import java.io.File;

import kotlin.text.StringsKt;

/**
 * Root detection based on build tags and known su binary locations, skipped on emulator builds.
 */
public final class DeviceChecks {

    /**
     * Probes each path with File.exists and stops at the first hit, so a single existing file is
     * enough to return true.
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
     * Returns true as soon as any marker matches and false only when every test fails. Each nested
     * negated check falls through to the shared return true at the end on its first match.
     */
    private static final boolean isEmulatorBuild() {
        String identity = Build.BRAND;
        // BRAND and DEVICE must both start with generic. For example, BRAND generic with DEVICE
        // generic_x86 returns true, while BRAND generic with any other DEVICE continues to the
        // fingerprint tests.
        if (StringsKt.startsWith(identity, "generic", false)) {
            identity = Build.DEVICE;
            if (StringsKt.startsWith(identity, "generic", false)) {
                return true;
            }
        }

        identity = Build.FINGERPRINT;
        if (!StringsKt.startsWith(identity, "generic", false)) {
            if (!StringsKt.startsWith(identity, "unknown", false)) {
                String property = Build.HARDWARE;
                if (!StringsKt.contains(property, "goldfish", false)) {
                    if (!StringsKt.contains(property, "ranchu", false)) {
                        // MODEL, MANUFACTURER and PRODUCT are matched by substring, so a PRODUCT
                        // such as sdk_gphone_x86 contains sdk and counts as an emulator.
                        property = Build.MODEL;
                        if (!StringsKt.contains(property, "google_sdk", false)) {
                            if (!StringsKt.contains(property, "Emulator", false)) {
                                if (!StringsKt.contains(property, "Android SDK built for x86", false)) {
                                    property = Build.MANUFACTURER;
                                    if (!StringsKt.contains(property, "Genymotion", false)) {
                                        property = Build.PRODUCT;
                                        if (!StringsKt.contains(property, "sdk_google", false)) {
                                            if (!StringsKt.contains(property, "google_sdk", false)) {
                                                if (!StringsKt.contains(property, "sdk", false)) {
                                                    if (!StringsKt.contains(property, "sdk_x86", false)) {
                                                        if (!StringsKt.contains(property, "vbox86p", false)) {
                                                            if (!StringsKt.contains(property, "emulator", false)) {
                                                                if (!StringsKt.contains(property, "simulator", false)) {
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

    public static final boolean isDeviceRooted() {
        // An emulator is reported as not rooted even if it has a su binary or a test-keys tag.
        if (isEmulatorBuild()) return false;
        String buildTags = Build.TAGS;
        // A null TAGS skips the tag test and leaves the decision to the su file probes.
        return ((buildTags != null) && StringsKt.contains(buildTags, "test-keys", false)) || isSuPresent();
    }
}
