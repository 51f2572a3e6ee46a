/*
 * Drives a side menu of seven items, each made of a title, an icon and a background wrapper, and
 * highlights one of them. A click only pushes a screen request into navigator and does not move
 * the highlight itself. The highlight moves when the navigation stream emits a screen: onAttach
 * maps that screen to an index and passes it to selectTab. selectedIndex is shared by that path,
 * the saved instance state and onViewCreated, so a selection recorded before the views exist is
 * applied once navigationItems is built. onAttach also ties the visibility of the credit, vault
 * and recurring entries to two preferences and a view-model stream.
 */
package com.EvbeVan.iProcess.ui.main;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@ScreenLayout(layout = R.layout.navigation_content_navigation)
public final class NavigationController extends BaseController<AccountSettingsViewModel> {
  public static final Companion companion = new Companion(null);

  /**
   * This class never assigns the field, but onAttach subscribes to it without a null check, so it
   * must be set before attach. Each emitted value shows or hides the credit entry.
   */
  public com.f2prateek.rx.preferences2.Preference<Boolean> enableCredit;

  /**
   * Has the same attach-time requirement as enableCredit, and controls the visibility of the vault
   * wrapper.
   */
  public com.f2prateek.rx.preferences2.Preference<Boolean> enableVault;

  @BindView(R.id.navigation_debug_clear)
  public TextView debugClearApp;

  @BindView(R.id.navigation_debug_reset_pass)
  public TextView debugResetApp;

  @BindView(R.id.navigation_credit)
  public TextView navigationCredit;

  @BindView(R.id.navigation_credit_image)
  public ImageView navigationCreditImage;

  @BindView(R.id.navigation_credit_wrapper)
  public View navigationCreditWrapper;

  @BindView(R.id.navigation_help)
  public TextView navigationHelp;

  @BindView(R.id.navigation_help_image)
  public ImageView navigationHelpImage;

  @BindView(R.id.navigation_help_wrapper)
  public View navigationHelpWrapper;

  @BindView(R.id.navigation_history)
  public TextView navigationHistory;

  @BindView(R.id.navigation_history_image)
  public ImageView navigationHistoryImage;

  @BindView(R.id.navigation_history_wrapper)
  public View navigationHistoryWrapper;

  @BindView(R.id.navigation_recurring)
  public TextView navigationRecurring;

  @BindView(R.id.navigation_recurring_image)
  public ImageView navigationRecurringImage;

  @BindView(R.id.navigation_recurring_wrapper)
  public View navigationRecurringWrapper;

  @BindView(R.id.navigation_sale)
  public TextView navigationSale;

  @BindView(R.id.navigation_sale_image)
  public ImageView navigationSaleImage;

  @BindView(R.id.navigation_sale_wrapper)
  public View navigationSaleWrapper;

  @BindView(R.id.navigation_settings)
  public TextView navigationSettings;

  @BindView(R.id.navigation_settings_image)
  public ImageView navigationSettingsImage;

  @BindView(R.id.navigation_settings_wrapper)
  public View navigationSettingsWrapper;

  @BindView(R.id.navigation_add_customer)
  public TextView navigationVault;

  @BindView(R.id.navigation_customers_image)
  public ImageView navigationVaultImage;

  @BindView(R.id.navigation_customers_wrapper)
  public View navigationVaultWrapper;

  /**
   * Holds the seven triples in menu order: sale, credit, vault, recurring, history, settings,
   * help. The switch in onAttach depends on this order. The array is null until onViewCreated.
   */
  private Triple<TextView, ImageView, View>[] navigationItems;

  /**
   * Carries the screen requests that move the highlight. onAttach subscribes to it without a null
   * check.
   */
  public io.reactivex.Flowable<NavigationHub.NavigationData> navigation;

  /**
   * Each click handler publishes a screen request here. This class never reads from it.
   */
  public io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> navigator;

  /**
   * Index into navigationItems of the highlighted item. It starts at 0, the sale item, and is kept
   * across view recreation through onSaveInstanceState.
   */
  private int selectedIndex = 0;

  /**
   * Highlights one item. The icon is tinted with activeSideMenuItem, then a background and text
   * colour pair is chosen by which title the item holds. Credit gets secondary/onSecondary, sale
   * gets primary/onPrimary, and every other item gets surfaceVariant/onSurfaceVariant. Text
   * colours are resolved through navigationSale's context, so that view must be bound. The method
   * does nothing when getResources() returns null.
   */
  private final void activateItem(Triple<? extends TextView, ? extends ImageView, ? extends View> item) {
    Resources resources = getResources();

    if (resources != null) {
      Intrinsics.checkExpressionValueIsNotNull(resources, "resources.guard { return }");
      TextView titleView = item.component1();
      ImageView iconView = item.component2();
      View wrapperView = item.component3();
      int tintColor = ResourcesCompat.getColor(resources, R.color.activeSideMenuItem, null);
      ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(tintColor));
      int textColor;
      int backgroundColor;
      // Identifies the item by comparing its title view with the bound credit and sale fields.
      if (Intrinsics.areEqual(titleView, this.navigationCredit)) {
        backgroundColor = ResourcesCompat.getColor(resources, R.color.secondary, null);
        textColor = ContextCompat.getColor(this.navigationSale.getContext(),
            R.color.onSecondary);
      } else if (Intrinsics.areEqual(titleView, this.navigationSale)) {
        backgroundColor = ResourcesCompat.getColor(resources, R.color.primary, null);
        textColor = ContextCompat.getColor(this.navigationSale.getContext(),
            R.color.onPrimary);
      } else {
        backgroundColor = ResourcesCompat.getColor(resources, R.color.surfaceVariant, null);
        textColor = ContextCompat.getColor(this.navigationSale.getContext(),
            R.color.onSurfaceVariant);
      }
      wrapperView.setBackgroundColor(backgroundColor);
      titleView.setTextColor(textColor);
      titleView.setSelected(true);
    }
  }

  @OnClick(R.id.navigation_customers_wrapper)
  public final void addCustomerClick() {
    // Only publishes the request. The highlight moves later, when navigation emits CUSTOMERS and
    // onAttach maps it to index 2.
    this.navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.CUSTOMERS));
  }

  @OnClick(R.id.navigation_debug_clear)
  public final void clearClick() {
    getViewModel().reset();
  }

  @OnClick(R.id.navigation_credit_wrapper)
  public final void creditClick() {
    this.navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.CREDIT));
  }

  /**
   * Undoes activateItem. Every item gets the same inactive icon tint, the surface background,
   * onSurface text and an unselected title. It also does nothing when getResources() returns null.
   */
  private final void deactivateItem(Triple<? extends TextView, ? extends ImageView, ? extends View> item) {
    Resources resources = getResources();

    if (resources != null) {
      Intrinsics.checkExpressionValueIsNotNull(resources, "resources.guard { return }");
      TextView titleView = item.component1();
      ImageView iconView = item.component2();
      View wrapperView = item.component3();
      int tintColor = ResourcesCompat.getColor(resources, R.color.inactiveSideMenuItem, null);
      ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(tintColor));
      // activateItem resolves a colour int first, but here the background is set straight from the
      // colour resource id.
      wrapperView.setBackgroundResource(R.color.surface);
      titleView.setTextColor(ContextCompat.getColor(this.navigationSale.getContext(),
          R.color.onSurface));
      titleView.setSelected(false);
    }
  }

  /**
   * The subscriber callbacks in onAttach use these getters to reach the wrappers.
   */
  public final View getNavigationCreditWrapper() {
    return navigationCreditWrapper;
  }

  public final View getNavigationRecurringWrapper() {
    return navigationRecurringWrapper;
  }

  public final View getNavigationVaultWrapper() {
    return navigationVaultWrapper;
  }

  @OnClick(R.id.navigation_help_wrapper)
  public final void helpClick() {
    this.navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.HELP));
  }

  @OnClick(R.id.navigation_history_wrapper)
  public final void historyClick() {
    this.navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.HISTORY));
  }

  @Override
  public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    // Hands this controller to the dependency component. enableCredit, enableVault, navigation and
    // navigator are assigned nowhere else in this class.
    component.injectNavigationController(this);
  }

  @Override
  public void onViewCreated() {
    // The slot order fixes each item's index. For example, SETTINGS maps to 5 in onAttach and
    // selects items[5], the settings triple. Reordering these slots means changing that switch
    // too.
    Triple[] items = new Triple[7];
    items[0] = new Triple<>(navigationSale, navigationSaleImage, navigationSaleWrapper);
    items[1] = new Triple<>(navigationCredit, navigationCreditImage, navigationCreditWrapper);
    items[2] = new Triple<>(navigationVault, navigationVaultImage, navigationVaultWrapper);
    items[3] = new Triple<>(navigationRecurring, navigationRecurringImage, navigationRecurringWrapper);
    items[4] = new Triple<>(navigationHistory, navigationHistoryImage, navigationHistoryWrapper);
    items[5] = new Triple<>(navigationSettings, navigationSettingsImage, navigationSettingsWrapper);
    items[6] = new Triple<>(navigationHelp, navigationHelpImage, navigationHelpWrapper);
    navigationItems = items;
    // Applies any selection recorded before the views existed, such as one restored from saved
    // state.
    selectTab(selectedIndex);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(savedInstanceState, "savedInstanceState");
    super.onRestoreInstanceState(savedInstanceState);

    // A missing key yields 0, which selects sale. If the items are not built yet, selectTab only
    // records the index and onViewCreated applies it.
    this.selectedIndex = savedInstanceState.getInt("key_selected_index");
    selectTab(selectedIndex);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkParameterIsNotNull(outState, "outState");
    super.onSaveInstanceState(outState);

    // The key must match the one read in onRestoreInstanceState.
    outState.putInt("key_selected_index", selectedIndex);
  }

  @Override
  protected void onAttach(View view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onAttach(view);

    // Both debug entries are hidden on every attach, so their click handlers cannot be reached by
    // tapping.
    debugClearApp.setVisibility(View.GONE);
    debugResetApp.setVisibility(View.GONE);

    // The four subscriptions are added together to the controller's view disposables.
    getViewDisposables().addAll(enableCredit.asObservable()
        .subscribe(new Consumer<Boolean>() {
          @Override
          public final void accept(Boolean it) {
            // A false value uses GONE, so the hidden entry takes no space in the menu.
            getNavigationCreditWrapper().setVisibility(it ? View.VISIBLE : View.GONE);
          }
        }),
        enableVault.asObservable()
            .subscribe(new Consumer<Boolean>() {
              @Override
              public final void accept(Boolean it) {
                getNavigationVaultWrapper().setVisibility(it ? View.VISIBLE : View.GONE);
              }
            }),
        navigation.subscribe(new Consumer<NavigationHub.NavigationData>() {
          @Override
          public final void accept(NavigationHub.NavigationData data) {
            // Maps the requested screen to its position in navigationItems
            int index;
            switch (data.getScreen()) {
              case SALE:
                index = 0;
                break;
              case CREDIT:
                index = 1;
                break;
              case CUSTOMERS:
                index = 2;
                break;
              case SUBSCRIPTIONS:
                index = 3;
                break;
              case HISTORY:
                index = 4;
                break;
              case SETTINGS:
                index = 5;
                break;
              case HELP:
                index = 6;
                break;
              // Any other screen leaves the current highlight unchanged.
              default:
                return;
            }
            // Example: a HISTORY request gives index 4, so the history triple is activated and the
            // other six are deactivated.
            selectItem(NavigationController.this, index);
          }
        }),
        subscribeRecurringVisibility());
  }

  @OnClick(R.id.navigation_debug_reset_pass)
  public final void passResetClick() {
    getViewModel().requirePassword();
  }

  @OnClick(R.id.navigation_recurring_wrapper)
  public final void recurringClick() {
    navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SUBSCRIPTIONS));
  }

  @OnClick(R.id.navigation_sale_wrapper)
  public final void saleClick() {
    navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SALE));
  }

  @OnClick(R.id.navigation_settings_wrapper)
  public final void settingsClick() {
    navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS));
  }

  /**
   * Static entry point that forwards to the private selectTab. The navigation subscriber in
   * onAttach calls it.
   */
  public static final void selectItem(NavigationController navigationController, int index) {
    navigationController.selectTab(index);
  }

  /**
   * Records the index first, so it is kept even before the items exist. Once the items are
   * present, the index must be 0 to 6 or the array access throws. The chosen triple is activated
   * and every other one is deactivated, so afterwards only one item looks selected.
   */
  private final void selectTab(int index) {
    selectedIndex = index;

    Triple<TextView, ImageView, View>[] items = this.navigationItems;

    if (items != null) {
      Triple<TextView, ImageView, View> selectedTab = items[index];
      activateItem(selectedTab);

      // Triples compare by their three components, so this collects every item except the selected
      // one. With seven distinct items, six remain.
      Collection<Triple<TextView, ImageView, View>> otherTabs = new ArrayList<>();

      for (Object element : items) {
        if (!Intrinsics.areEqual(element, selectedTab)) {
          otherTabs.add((Triple<TextView, ImageView, View>) element);
        }
      }

      for (Object element : otherTabs) {
        deactivateItem((Triple<TextView, ImageView, View>) element);
      }
    }
  }

  /**
   * Shows or hides the recurring entry from the view model's enable-recurring stream. onAttach
   * adds the returned Disposable with the others.
   */
  private final Disposable subscribeRecurringVisibility() {
    return getViewModel().observeEnableRecurring().subscribe(new Consumer<Boolean>() {
      @Override
      public final void accept(Boolean it) {
        navigationRecurringWrapper.setVisibility(it ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * Has no members except its two constructors, and the public constructor ignores its marker
   * argument.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
