/*
 * Enumerates four navigation styles: NONE, back, close and drawer.
 */
package com.EvbeVan.iProcess.utils.enums

enum class NavigationStyle {
    NONE,

    BACK,

    CLOSE,

    DRAWER
}
