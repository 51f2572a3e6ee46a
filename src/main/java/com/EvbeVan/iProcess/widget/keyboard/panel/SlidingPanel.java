/*
 * Slides a keyboard panel between a zero offset (expanded) and a downward offset of 40% of the
 * screen height (collapsed) by animating translationY, and reports each phase to registered
 * StateListeners. It starts marked EXPANDED but invisible; onFinishInflate toggles it, so after
 * inflation it slides to the collapsed offset and turns GONE. While an animation runs, toggle only
 * logs.
 */
package com.EvbeVan.iProcess.widget.keyboard.panel;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.EvbeVan.iProcess.widget.keyboard.util.InputMethodHelper;

import java.util.ArrayList;
import java.util.Iterator;

import timber.log.Timber;

public abstract class SlidingPanel extends BasePanel {
    private final float keyboardHeight;
    private final ArrayList<StateListener> listeners = new ArrayList();
    private PanelState state;

    public SlidingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Resources resources = getResources();
        // For example, a 2000 px tall display gives an 800 px collapse offset.
        this.keyboardHeight = ((float) resources.getDisplayMetrics().heightPixels) * 0.4f;
        this.state = PanelState.EXPANDED;
        setVisibility(4);
    }

    private final long getAnimationDuration() {
        // 10 ms when shouldSkipAnimation returns true, otherwise 200 ms.
        return InputMethodHelper.instance.shouldSkipAnimation(this) ? 10 : 200;
    }

    private final void updateState(PanelState panelState) {
        this.state = panelState;
        // Listeners run synchronously in the order added, and a listener added twice runs twice;
        // none may call addListener from onStateChanged, since the list is being iterated.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((StateListener) it.next()).onStateChanged(panelState);
        }
    }

    private final void expand() {
        if (this.state != PanelState.EXPANDING && this.state != PanelState.EXPANDED) {
            // EXPANDING is set before the animation so toggle ignores the panel until the end
            // action sets EXPANDED; the view is shown first so the slide is visible.
            updateState(PanelState.EXPANDING);
            setVisibility(0);
            animate().translationY(0.0f).setDuration(getAnimationDuration()).withEndAction(new Runnable() {
                public final void run() {
                    SlidingPanel.this.updateState(PanelState.EXPANDED);
                }
            }).start();
        }
    }

    protected final void collapse() {
        // The guard still allows a collapse to start while the state is EXPANDING.
        if (this.state != PanelState.COLLAPSING && this.state != PanelState.COLLAPSED) {
            float f = this.keyboardHeight;
            updateState(PanelState.COLLAPSING);
            animate().translationY(f).setDuration(getAnimationDuration()).withEndAction(new Runnable() {
                public final void run() {
                    SlidingPanel.this.updateState(PanelState.COLLAPSED);
                    // GONE is set only after the slide ends, so the panel stays visible while it
                    // moves.
                    SlidingPanel.this.setVisibility(8);
                }
            }).start();
        }
    }

    public final boolean isExpanded() {
        return this.state == PanelState.EXPANDED || this.state == PanelState.EXPANDING;
    }

    protected final float getKeyboardHeight() {
        return this.keyboardHeight;
    }

    public final void addListener(StateListener stateListener) {
        this.listeners.add(stateListener);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        toggle();
    }

    public final void toggle() {
        PanelState panelState = this.state;
        if (panelState == null) {
            Timber.d("layout state " + this.state);
            return;
        }
        switch (panelState) {
            case COLLAPSED:
                expand();
                return;
            case EXPANDED:
                collapse();
                return;
            default:
                // an animation is still running
                Timber.d("layout state " + this.state);
                return;
        }
    }
}
