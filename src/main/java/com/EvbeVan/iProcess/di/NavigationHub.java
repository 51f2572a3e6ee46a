/*
 * Holds three shared event channels and a set of transition factories. The channels are a
 * PublishProcessor for navigation requests, a BehaviorProcessor for loading state and a
 * PublishProcessor for snack messages. Each is created once in the constructor and handed out by
 * getters, so every holder of the same hub talks over the same stream. Producers push
 * NavigationData, LoadingData or CustomSnack values and subscribers react to them; only the
 * loading channel replays its latest value to late subscribers. The provide methods build fresh
 * Conductor change handlers and a SlideTransition on each call, and the nested value types use
 * bit-mask constructors to fill in defaults for omitted arguments.
 */
package com.EvbeVan.iProcess.di;

import android.content.Context;

import com.EvbeVan.iProcess.export.SlideTransition;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;

public final class NavigationHub {
    /**
     * Publish semantics: a navigation request reaches only the subscribers present when it is
     * emitted, and nothing is buffered for later ones.
     */
    private final PublishProcessor<NavigationData> navigationSubject;
    /**
     * Behavior semantics: a new subscriber first receives the most recent LoadingData, so a late
     * subscriber still sees the current state. Before any value has been emitted, a new subscriber
     * receives nothing.
     */
    private final BehaviorProcessor<LoadingData> loadingSubject;
    /**
     * Like navigation, snack messages are delivered only to current subscribers.
     */
    private final PublishProcessor<CustomSnack> snackSubject;

    public NavigationHub() {
        // The processors are built here and the final fields are never reassigned, so references
        // handed out by the getters stay valid for the hub's lifetime.
        PublishProcessor<NavigationData> navigationProcessor = PublishProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(navigationProcessor, "PublishProcessor.create<NavigationData>()");
        this.navigationSubject = navigationProcessor;
        BehaviorProcessor<LoadingData> loadingProcessor = BehaviorProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(loadingProcessor, "BehaviorProcessor.create<LoadingData>()");
        this.loadingSubject = loadingProcessor;
        PublishProcessor<CustomSnack> snackProcessor = PublishProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(snackProcessor, "PublishProcessor.create<CustomSnack>()");
        this.snackSubject = snackProcessor;
    }

    public final PublishProcessor<CustomSnack> getSnackSubject() {
        return this.snackSubject;
    }

    public final FadeChangeHandler provideFirstModel() {
        // Returns a new handler on every call; a caller that needs to reuse one must keep it
        // itself.
        return new FadeChangeHandler();
    }

    public final HorizontalChangeHandler provideSecondModel() {
        return new HorizontalChangeHandler();
    }

    public final SlideTransition provideTimeout() {
        // The value 200 is passed straight to the SlideTransition constructor, and a new instance
        // is made on every call.
        return new SlideTransition(200L);
    }

    public final BehaviorProcessor<LoadingData> getLoadingSubject() {
        return this.loadingSubject;
    }

    public final PublishProcessor<NavigationData> getNavigationSubject() {
        // Returns the processor itself, so the holder can both emit with onNext and subscribe.
        return this.navigationSubject;
    }

    public final Flowable<NavigationData> getNavigationEvents() {
        // Returns the same object as getNavigationSubject, typed as Flowable so that callers who
        // only listen don't see the emitting methods.
        return this.navigationSubject;
    }

    public final VerticalChangeHandler provideThirdModel() {
        return new VerticalChangeHandler();
    }

    /**
     * Lists the destinations carried by NavigationData. Declaration order fixes each constant's
     * ordinal, so reordering the constants changes the ordinal values.
     */
    public enum Screen {
        RECEIPT,
        MANAGE_ACCOUNT,
        CREATE_ACCOUNT,
        MANAGE_ACCOUNTS,
        SETTINGS_APP_PASS,
        SETTINGS_DEVICES,
        SETTINGS_TAX,
        SETTINGS_SURCHARGE,
        SETTINGS_CASH_DISCOUNT,
        SETTINGS_CURRENCY,
        SETTINGS_NICK,
        SETTINGS_SIGNATURE,
        SETTINGS_DEFAULT_SALE_PAGE,
        SETTINGS_APPEARANCE,
        ONBOARDING,
        LOGIN,
        SALE,
        SUMMARY_MAIN,
        SUBSCRIPTIONS,
        SUBSCRIPTION_DETAIL,
        ADD_SUBSCRIPTION_SELECT_PLAN,
        ADD_SUBSCRIPTION_DETAILS,
        CUSTOMERS,
        HISTORY,
        SETTINGS,
        HELP,
        CREDIT,
        CUSTOMER_DETAIL,
        CREATE_CUSTOMER,
        REFUND,
        CAPTURE,
        PASS_CODE,
        TAX,
        EDIT_TRANSACTION_SURCHARGE,
        SALE_SIGNATURE,
        SALE_NO_SIGNATURE,
        CASH_TIP,
        CASH_RECEIVED,
        CHIP_DNA_TRANSACTION,
        CASH_CHANGE_OWED,
        TMS_UPDATE,
        MANUAL_CASH_DISCOUNT,
        UNLOCK
    }

    /**
     * Describes one navigation request: the target screen, an optional payload of any type that
     * may be null, and a subtitle that the constructors keep non-null.
     */
    public static final class NavigationData {
        private final Object payload;
        private final Screen screen;
        private final String subtitle;

        public NavigationData(Screen screen) {
            // Delegates with a null payload and a null subtitle; the mask handling below replaces
            // the null subtitle.
            this(screen, (Object) null, (String) null, 4, (DefaultConstructorMarker) null);
        }

        public NavigationData(Screen screen, Object payload, String subtitle) {
            // Only screen and subtitle are checked, and payload may be null.
            Intrinsics.checkParameterIsNotNull(screen, "screen");
            Intrinsics.checkParameterIsNotNull(subtitle, "subtitle");
            this.screen = screen;
            this.payload = payload;
            this.subtitle = subtitle;
        }

        public final Object getPayload() {
            return this.payload;
        }

        public final Screen getScreen() {
            return this.screen;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        // Falls back to an empty subtitle when bit 4 of the mask is set.
        public NavigationData(Screen screen, Object payload, String subtitle, int mask, DefaultConstructorMarker marker) {
            // Example: the one-argument constructor passes mask 4, so 4 & 4 != 0 and its null
            // subtitle becomes "" before the null check in the three-argument constructor runs.
            this(screen, payload, (mask & 4) != 0 ? "" : subtitle);
        }
    }

    /**
     * Immutable snapshot of what the loading UI should show: a loading flag, a message given as
     * literal text or as a string resource id, an action button with a title and a callback, and a
     * list of items with a click callback. equals and hashCode cover all eight fields, so two
     * states with the same field values are equal.
     */
    public static final class LoadingData {
        private final Function0<Unit> actionButtonAction;
        private final String actionButtonTitle;
        private final int actionButtonTitleRes;
        private final List<String> items;
        private final Function2<String, Integer, Unit> onItemClick;
        private final boolean loading;
        private final String text;
        private final int textRes;

        public LoadingData() {
            // Mask 255 sets all eight low bits, so every argument takes its default. That gives
            // loading true, empty text and title, zero resource ids, EmptyAction, an empty list
            // and EmptyItemClick.
            this(false, null, 0, null, 0, null, null, null, 255, null);
        }

        public LoadingData(boolean loading, String text, int textRes, String actionButtonTitle, int actionButtonTitleRes, Function0<Unit> actionButtonAction, List<String> items, Function2<? super String, ? super Integer, Unit> onItemClick) {
            // The five reference fields must be non-null; the int and boolean fields need no
            // check.
            Intrinsics.checkParameterIsNotNull(text, "text");
            Intrinsics.checkParameterIsNotNull(actionButtonTitle, "actionButtonTitle");
            Intrinsics.checkParameterIsNotNull(actionButtonAction, "actionButtonAction");
            Intrinsics.checkParameterIsNotNull(items, "items");
            Intrinsics.checkParameterIsNotNull(onItemClick, "onItemClick");
            this.loading = loading;
            this.text = text;
            this.textRes = textRes;
            this.actionButtonTitle = actionButtonTitle;
            this.actionButtonTitleRes = actionButtonTitleRes;
            this.actionButtonAction = actionButtonAction;
            this.items = items;
            // The parameter accepts wider Function2 types through its wildcard bounds; the
            // unchecked cast stores it under the field's exact type.
            this.onItemClick = (Function2<String, Integer, Unit>) onItemClick;
        }

        public final Function0<Unit> getActionButtonAction() {
            return this.actionButtonAction;
        }

        public final List<String> getItems() {
            return this.items;
        }

        public final boolean isLoading() {
            return this.loading;
        }

        public final Function2<String, Integer, Unit> getOnItemClick() {
            return this.onItemClick;
        }

        // Prefers the literal title, then the string resource, else an empty title.
        public final CharSequence getActionButtonTitle(Context context) {
            String str;
            Intrinsics.checkParameterIsNotNull(context, "context");
            // A non-empty literal title wins even when a resource id is also set, and a resource
            // id of 0 means none. Example: title "" with res 0 falls through to the final return
            // of "".
            if (!Intrinsics.areEqual(this.actionButtonTitle, "")) {
                return this.actionButtonTitle;
            }
            if (this.actionButtonTitleRes != 0) {
                // The resource is resolved through the given Context on each call, so the result
                // depends on the Context passed in.
                CharSequence title = context.getText(this.actionButtonTitleRes);
                Intrinsics.checkExpressionValueIsNotNull(title, "context.getText(actionButtonTitleRes)");
                return title;
            }
            str = "";
            return str;
        }

        @Override
        public boolean equals(Object obj) {
            LoadingData loadingData;
            if (this != obj) {
                // The callback fields are compared with their own equals. Two states built with
                // different callback instances therefore differ unless those callbacks define
                // equality.
                return (obj instanceof LoadingData) && this.loading == (loadingData = (LoadingData) obj).loading && Intrinsics.areEqual(this.text, loadingData.text) && this.textRes == loadingData.textRes && Intrinsics.areEqual(this.actionButtonTitle, loadingData.actionButtonTitle) && this.actionButtonTitleRes == loadingData.actionButtonTitleRes && Intrinsics.areEqual(this.actionButtonAction, loadingData.actionButtonAction) && Intrinsics.areEqual(this.items, loadingData.items) && Intrinsics.areEqual(this.onItemClick, loadingData.onItemClick);
            }
            return true;
        }

        // Prefers the literal text, then the string resource, else an empty text.
        public final CharSequence getText(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Uses the same precedence as the button title: non-empty text first, then textRes
            // when it is non-zero, else "".
            if (!Intrinsics.areEqual(this.text, "")) {
                return this.text;
            }
            if (this.textRes != 0) {
                CharSequence resolved = context.getText(this.textRes);
                Intrinsics.checkExpressionValueIsNotNull(resolved, "context.getText(textRes)");
                return resolved;
            }
            String str = "";
            return str;
        }

        @Override
        public int hashCode() {
            // Combines the fields in equals order with a multiplier of 31, so equal states hash
            // alike. The constructor already rejects null for the reference fields these checks
            // guard.
            int loadingHash = this.loading ? 1 : 0;
            String str = this.text;
            int lastHash = 0;
            int hashCode = ((((loadingHash * 31) + (str != null ? str.hashCode() : 0)) * 31) + this.textRes) * 31;
            String str2 = this.actionButtonTitle;
            int hashCode2 = (((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + this.actionButtonTitleRes) * 31;
            Function0<Unit> action = this.actionButtonAction;
            int hashCode3 = (hashCode2 + (action != null ? action.hashCode() : 0)) * 31;
            List<String> list = this.items;
            int hashCode4 = (hashCode3 + (list != null ? list.hashCode() : 0)) * 31;
            Function2<String, Integer, Unit> itemClick = this.onItemClick;
            if (itemClick != null) {
                lastHash = itemClick.hashCode();
            }
            return hashCode4 + lastHash;
        }

        @Override
        public String toString() {
            return "LoadingData(loading=" + this.loading + ", text=" + this.text + ", textRes=" + this.textRes + ", actionButtonTitle=" + this.actionButtonTitle + ", actionButtonTitleRes=" + this.actionButtonTitleRes + ", actionButtonAction=" + this.actionButtonAction + ", items=" + this.items + ", onItemClick=" + this.onItemClick + ")";
        }

        // Each set bit of the mask replaces the matching argument with its default.
        public LoadingData(boolean loading, String text, int textRes, String actionButtonTitle, int actionButtonTitleRes, Function0 actionButtonAction, List items, Function2 onItemClick, int mask, DefaultConstructorMarker marker) {
            // Example: mask 66 (2 | 64) replaces only text with "" and items with an empty list
            // and keeps the other arguments. Note that bit 1 sets loading to true, not false.
            this((mask & 1) != 0 ? true : loading, (mask & 2) != 0 ? "" : text, (mask & 4) != 0 ? 0 : textRes, (mask & 8) != 0 ? "" : actionButtonTitle, (mask & 16) != 0 ? 0 : actionButtonTitleRes, (mask & 32) != 0 ? EmptyAction.INSTANCE : actionButtonAction, (mask & 64) != 0 ? CollectionsKt.emptyList() : items, (mask & 128) != 0 ? EmptyItemClick.INSTANCE : onItemClick);
        }
    }

    /**
     * Holds a snack message: an optional headline, text given as a literal string and a resource
     * id, and a dismissible flag. It has only plain getters, so the receiver decides whether to
     * use text or textRes.
     */
    public static final class CustomSnack {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        private final boolean dismissible;
        private final String headLine;
        private final String text;
        private final int textRes;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public CustomSnack(String text, int textRes) {
            // Mask 8 selects the default for dismissible, so the false passed here is ignored. The
            // result has an empty headline, the given text and resource, and dismissible true.
            this("", text, textRes, false, 8, (DefaultConstructorMarker) null);
        }

        public CustomSnack(String headLine, String text, int textRes, boolean dismissible) {
            // headLine and text must be non-null; an absent headline is given as "".
            Intrinsics.checkParameterIsNotNull(headLine, "headLine");
            Intrinsics.checkParameterIsNotNull(text, "text");
            this.headLine = headLine;
            this.text = text;
            this.textRes = textRes;
            this.dismissible = dismissible;
        }

        public final boolean isDismissible() {
            return this.dismissible;
        }

        public final String getHeadLine() {
            return this.headLine;
        }

        public final String getText() {
            return this.text;
        }

        public final int getTextRes() {
            return this.textRes;
        }

        // Defaults to dismissible when bit 8 of the mask is set.
        public CustomSnack(String headLine, String text, int textRes, boolean dismissible, int mask, DefaultConstructorMarker marker) {
            this(headLine, text, textRes, (mask & 8) != 0 ? true : dismissible);
        }
    }
}
