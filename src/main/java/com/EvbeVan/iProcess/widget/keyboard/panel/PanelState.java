/*
 * Resting and animating phases a SlidingPanel moves through and reports to listeners.
 */
package com.EvbeVan.iProcess.widget.keyboard.panel;

public enum PanelState {
    COLLAPSED,
    COLLAPSING,
    EXPANDED,
    EXPANDING
}
