/*
 * Enumerates six action button values, with NONE as the empty choice.
 */
package com.EvbeVan.iProcess.utils.enums

enum class ActionButton {
    NONE, DEVICE_STATUS, SAVE, MORE, SHARE, ADD
}
