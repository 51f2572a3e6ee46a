/*
 * Callback that SlidingPanel calls with each new PanelState, both animating and resting.
 */
package com.EvbeVan.iProcess.widget.keyboard.panel;

public interface StateListener {
    void onStateChanged(PanelState panelState);
}
