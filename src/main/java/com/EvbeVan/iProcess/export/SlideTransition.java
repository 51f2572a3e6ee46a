/*
 * Vertical slide animation for Conductor controller changes, built as an AnimatorChangeHandler
 * that returns one AnimatorSet per change.
 */
package com.EvbeVan.iProcess.export;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

import java.util.ArrayList;

public class SlideTransition extends AnimatorChangeHandler
{
    public SlideTransition() {
    }
    
    public SlideTransition(final long n) {
        super(n);
    }
    
    public SlideTransition(final long n, final boolean b) {
        super(n, b);
    }
    
    @Override
    public ControllerChangeHandler copy() {
        // Copies keep the same duration and remove-on-push setting.
        return new SlideTransition(this.getAnimationDuration(), this.removesFromViewOnPush());
    }
    
    @Override
    protected Animator getAnimator(final ViewGroup viewGroup, final View view, final View view2, final boolean b, final boolean b2) {
        final AnimatorSet set = new AnimatorSet();
        final ArrayList<Animator> list = new ArrayList<Animator>();
        // When b is true, view2 starts one full height above and slides down into place. Otherwise
        // view slides from its current offset up by its own height. If the relevant view is null,
        // the set is empty and ends at once.
        if (b && view2 != null) {
            list.add(ObjectAnimator.ofFloat(view2, View.TRANSLATION_Y, new float[] { -view2.getHeight(), 0.0f }));
        }
        else if (!b && view != null) {
            list.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] { -view.getHeight() }));
        }
        set.playTogether(list);
        return (Animator)set;
    }
    
    @Override
    protected void resetFromView(final View view) {
    }
}
