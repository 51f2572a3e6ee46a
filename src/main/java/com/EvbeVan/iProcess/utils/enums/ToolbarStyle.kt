/*
 * Enumerates four toolbar styles: hidden, normal, parallax and search.
 */
package com.EvbeVan.iProcess.utils.enums

enum class ToolbarStyle {
    HIDDEN,

    NORMAL,

    PARALLAX,

    SEARCH,
}
