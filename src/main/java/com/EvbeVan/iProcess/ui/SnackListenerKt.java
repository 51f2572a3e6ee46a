/*
 * Shows MainActivity's custom snack bar for each CustomSnack the activity's snack processor emits,
 * handling every emission on the main thread. A snack with empty text hides the bar. A snack with
 * text is drawn only if the bar is currently hidden, and the rest are dropped rather than queued.
 * The textRes code picks the colour scheme. Dismissible snacks hide themselves after two seconds,
 * while others show a close button that hides the bar. The returned Disposable ends the
 * subscription to the stream.
 */
package com.EvbeVan.iProcess.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.NavigationHub;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class SnackListenerKt {
   /**
    * Wires the display of the snack bar for the given activity.
    */
   public static final Disposable listenSnack(final MainActivity activity) {
      // A one-element array lets the anonymous consumer replace the timer even though the captured
      // local must be effectively final.
      final Disposable[] hideTimer = new Disposable[1];
      // Subscribing and observing on the main thread keeps every view change on the UI thread.
      Disposable disposable = activity.getSnackProcessor().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NavigationHub.CustomSnack>() {
         @Override
         public final void accept(final NavigationHub.CustomSnack data) {
            // Empty text acts as a hide request rather than a snack to show.
            if (data.getText().length() != 0) {
               // The value 8 is View.GONE, so a snack arriving while another is visible is
               // ignored.
               if (activity.getSnack().getVisibility() == 8) {
                  // Cancelling the previous two-second timer keeps it from hiding the snack about
                  // to be shown.
                  if (hideTimer[0] != null) hideTimer[0].dispose();
                  // An empty headline hides the headline view with GONE (8); otherwise it is
                  // VISIBLE (0).
                  activity.getSnackHead().setVisibility(data.getHeadLine().length() == 0 ? 8 : 0);
                  activity.getSnack().setVisibility(0);
                  activity.getSnackText().setText(data.getText());
                  activity.getSnackHead().setText(data.getHeadLine());
                  // A textRes of 1 selects the error palette, 2 selects primary, and any other
                  // value falls back to surface.
                  switch(data.getTextRes()) {
                  case 1:
                     activity.getSnack().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.error, null));
                     activity.getSnackText().setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.onError, null));
                     TextView headView = activity.getSnackHead();
                     Resources resources = activity.getResources();
                     headView.setTextColor(ResourcesCompat.getColor(resources, R.color.onError, null));
                     break;
                  case 2:
                     activity.getSnack().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.primary, null));
                     activity.getSnackText().setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.onPrimary, null));
                     activity.getSnackHead().setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.onPrimary, null));
                     break;
                  default:
                     activity.getSnack().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.surface, null));
                     activity.getSnackText().setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.onSurface, null));
                     activity.getSnackHead().setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.onSurface, null));
                  }

                  // The delay runs off the main thread, so the timer observes on the main thread
                  // again before touching the view.
                  if (data.isDismissible()) {
                     activity.getSnackClose().setVisibility(8);
                     // hide the snack again after two seconds
                     hideTimer[0] = Single.just("").delay(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public final void accept(String it) {
                           // This hides the snack unless a newer snack was shown since.
                           activity.getSnack().setVisibility(8);
                        }
                     });
                  } else {
                     // Each non-dismissible snack sets a new listener, which replaces the one left
                     // by the previous snack.
                     activity.getSnackClose().setVisibility(0);
                     activity.getSnackClose().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                           // Hiding by tap does not touch hideTimer.
                           activity.getSnack().setVisibility(8);
                        }
                     });
                  }
               }
            } else {
               // Hides the bar even in the middle of a display, while any pending hide timer keeps
               // running.
               activity.getSnack().setVisibility(8);
            }

         }
      });
      // Disposing this stops snack delivery only, because the current hide timer is held
      // separately in hideTimer.
      return disposable;
   }
}
