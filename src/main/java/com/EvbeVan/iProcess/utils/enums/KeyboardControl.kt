/*
 * Enumerates three keyboard control values: two attach variants and IGNORE.
 */
package com.EvbeVan.iProcess.utils.enums

enum class KeyboardControl {
    ATTACH_HIDE,
    ATTACH_SHOW,
    IGNORE
}
