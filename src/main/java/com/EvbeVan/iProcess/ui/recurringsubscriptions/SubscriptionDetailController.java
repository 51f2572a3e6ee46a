package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.data.remote.obj.MerchantDefinedFieldsValue;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.ControllerHelper;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.SubscriptionPlanDetail;
import com.EvbeVan.iProcess.widget.ValidatableInputText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * One subscription: its plan and its customer details, which can be edited and sent as an update,
 * or the subscription cancelled. The layout is the add-subscription form without the card and
 * first-charge rows (neither can change on an existing subscription). The toolbar's MORE action
 * offers update and cancel; an approved reply returns to the list.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.add_subscription)
@ToolbarConfig(title = R.string.subscription_plan_title, actionButton = ActionButton.MORE, navigationStyle = NavigationStyle.BACK)
public final class SubscriptionDetailController extends BaseController<SubscriptionDetailPresenter> {
    private static final String ARG_SUBSCRIPTION_ID = "arg_subscription_id";

    public SubscriptionPlanDetail subscriptionPlanDetail;
    public View firstChargeDateContainer;
    public TextView firstChargeDateTextView;
    public ValidatableInputText firstName;
    public ValidatableInputText lastName;
    public CreditCardInputText cardNumber;
    public ExpiryDateInputText expiryDate;
    public ValidatableInputText email;
    public ValidatableInputText phone;
    public ValidatableInputText street;
    public ValidatableInputText city;
    public ValidatableInputText zip;
    public ValidatableInputText state;
    public ValidatableInputText country;
    public ViewGroup merchantDefinedFieldsContainer;
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Set by SubscriptionDetailInjector: the loading overlay, the locale of the plan detail and
     * the snack bar relay.
     */
    public BehaviorProcessor<NavigationHub.LoadingData> viewStateProcessor;
    public Locale locale;
    public PublishProcessor<NavigationHub.CustomSnack> eventRelay;

    private Router merchantFieldsRouter;
    private Subscription subscription;

    public SubscriptionDetailController(Bundle args) {
        super(args);
    }

    /**
     * The payload is the subscription id.
     */
    public static SubscriptionDetailController newInstance(Object subscriptionId) {
        Bundle args = new Bundle();
        args.putString(ARG_SUBSCRIPTION_ID, subscriptionId instanceof String ? (String) subscriptionId : null);
        return new SubscriptionDetailController(args);
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectSubscriptionDetailController(this);
    }

    @Override
    public void onViewCreated() {
        for (View row : Arrays.asList(firstChargeDateContainer, cardNumber, expiryDate, numberKeyboardContainer)) {
            row.setVisibility(View.GONE);
        }
        for (ValidatableInputText field : fields()) {
            field.setValidator(value -> getViewModel().isNotBlank(value));
        }
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException();
        }
        merchantFieldsRouter = getChildRouter(merchantDefinedFieldsContainer);
        merchantFieldsRouter.setRoot(RouterTransaction.with(new MerchantDefinedFieldsController()));
        // Loaded and shown once per view: a reattach (the app back from the background) keeps the edits.
        getViewDisposables().add(getViewModel().getSubscriptionProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSubscription));
        String id = getArgs().getString(ARG_SUBSCRIPTION_ID);
        if (id != null) {
            getViewModel().loadSubscription(id);
        }
    }

    private List<ValidatableInputText> fields() {
        return Arrays.asList(firstName, lastName, email, phone, street, city, zip, state, country);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        getViewDisposables().addAll(
                getViewModel().getRequiredFieldsSet()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(set -> {
                            firstName.setRequired(set.contains(RequiredField.FirstName.INSTANCE));
                            lastName.setRequired(set.contains(RequiredField.LastName.INSTANCE));
                            email.setRequired(set.contains(RequiredField.Email.INSTANCE));
                            phone.setRequired(set.contains(RequiredField.Phone.INSTANCE));
                            street.setRequired(set.contains(RequiredField.Address1.INSTANCE));
                            city.setRequired(set.contains(RequiredField.City.INSTANCE));
                            zip.setRequired(set.contains(RequiredField.Zip.INSTANCE));
                            state.setRequired(set.contains(RequiredField.State.INSTANCE));
                            country.setRequired(set.contains(RequiredField.Country.INSTANCE));
                        }));
    }

    private void showSubscription(Subscription subscription) {
        this.subscription = subscription;
        if (subscription.getPlan() != null) {
            subscriptionPlanDetail.setPlan(subscription.getPlan(), locale);
        }
        firstName.setValue(subscription.getFirstName());
        lastName.setValue(subscription.getLastName());
        email.setValue(subscription.getEmail());
        phone.setValue(subscription.getPhone());
        street.setValue(subscription.getAddress1());
        city.setValue(subscription.getCity());
        zip.setValue(subscription.getZip());
        state.setValue(subscription.getState());
        country.setValue(subscription.getCountry());
        MerchantDefinedFieldsController merchantFields = findMerchantFieldsController();
        if (merchantFields != null) {
            merchantFields.setValues(subscription.merchantToMap());
        }
    }

    private MerchantDefinedFieldsController findMerchantFieldsController() {
        Controller controller = merchantFieldsRouter != null ? ControllerHelper.getCurrentController(merchantFieldsRouter) : null;
        return controller instanceof MerchantDefinedFieldsController ? (MerchantDefinedFieldsController) controller : null;
    }

    /**
     * MORE offers the two actions of this screen: 0 sends the edited details, 1 cancels the
     * subscription.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        Activity activity = getActivity();
        if (activity == null || subscription == null) {
            return true;
        }
        CharSequence[] actions = {activity.getString(R.string.history_item_transaction_type_update),
                activity.getString(R.string.action_cancel)};
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.subscription_plan_title)
                .setItems(actions, (dialog, which) -> {
                    if (which == 0) {
                        updateSubscription();
                    } else if (which == 1) {
                        cancelSubscription();
                    }
                })
                .show();
        return true;
    }

    private void updateSubscription() {
        List<Boolean> results = new ArrayList<>();
        for (ValidatableInputText field : fields()) {
            results.add(field.validate(true));
        }
        MerchantDefinedFieldsController merchantFields = findMerchantFieldsController();
        if (!getViewModel().allFieldsValid(results) || (merchantFields != null && !merchantFields.validateAll())) {
            return;
        }
        subscription.setFirstName(firstName.getValue());
        subscription.setLastName(lastName.getValue());
        subscription.setEmail(email.getValue());
        subscription.setPhone(phone.getValue());
        subscription.setAddress1(street.getValue());
        subscription.setCity(city.getValue());
        subscription.setZip(zip.getValue());
        subscription.setState(state.getValue());
        subscription.setCountry(country.getValue());
        if (merchantFields != null) {
            List<MerchantDefinedFieldsValue> values = new ArrayList<>();
            for (Map.Entry<String, String> entry : merchantFields.collectValues().entrySet()) {
                values.add(new MerchantDefinedFieldsValue(entry.getValue(), entry.getKey()));
            }
            subscription.setMerchantDefinedFieldsValues(values);
        }
        send(getViewModel().updateSubscription(subscription));
    }

    private void cancelSubscription() {
        String id = subscription.getId();
        if (id != null) {
            send(getViewModel().cancelSubscription(id));
        }
    }

    private void send(Single<ResponseBody> request) {
        getViewDisposables().add(request
                .map(getViewModel()::parseResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> viewStateProcessor.onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null)))
                .doFinally(() -> viewStateProcessor.onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)))
                .subscribe(this::onResponse, error -> showErrorSnackBar(eventRelay, R.string.error_something_went_wrong)));
    }

    private void onResponse(GatewayResponseParser.PostApiResponse response) {
        if (response.isApproved()) {
            getRouter().popController(this);
            return;
        }
        Activity activity = getActivity();
        String reason = response.getResponseText() != null ? response.getResponseText() : "";
        eventRelay.onNext(new NavigationHub.CustomSnack(activity != null
                ? activity.getString(R.string.error_response_message, reason) : reason, 1));
    }
}
