package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.subscription.AddSubscription;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.export.ControllerHelper;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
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
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Form for a new subscription to the plan picked on the previous screen: first charge date, card,
 * customer details and merchant-defined fields. Save validates every field and posts the
 * subscription; an approved reply returns to the subscription list.
 */
@KeyboardPolicy(target = R.id.add_subscription_first_name, value = KeyboardControl.ATTACH_SHOW)
@ScreenLayout(layout = R.layout.add_subscription)
@ToolbarConfig(title = R.string.subscription_plan_title, actionButton = ActionButton.SAVE, navigationStyle = NavigationStyle.BACK)
public final class AddSubscriptionController extends KeyboardAwareController<SubscriptionFormPresenter> {
    private static final String ARG_PLAN_ID = "arg_plan_id";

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

    public Locale locale;
    public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;
    public BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;
    /**
     * Used when an added subscription returns the user to the subscription list.
     */
    public VerticalChangeHandler changeHandler;

    private Router merchantFieldsRouter;
    private Date firstChargeDate;

    public AddSubscriptionController(Bundle args) {
        super(args);
    }

    /**
     * The payload is the id of the picked plan.
     */
    public static AddSubscriptionController newInstance(Object planId) {
        Bundle args = new Bundle();
        args.putString(ARG_PLAN_ID, planId instanceof String ? (String) planId : null);
        return new AddSubscriptionController(args);
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectAddSubscriptionController(this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        Plan plan = getPlanId() != null ? getViewModel().findPlan(getPlanId()) : null;
        if (plan != null) {
            subscriptionPlanDetail.setPlan(plan, locale);
        }
        for (ValidatableInputText field : Arrays.asList(firstName, lastName, email, phone, street, city, zip, state, country)) {
            field.setValidator(value -> getViewModel().isNotBlank(value));
        }
        cardNumber.setValidator(value -> !value.trim().isEmpty() && CardUtilsKt.isValidCardNumber(value));
        cardNumber.setRequired(true);
        expiryDate.setValidator(value -> !value.trim().isEmpty() && CardUtilsKt.isExpiryValid(value, Calendar.getInstance()));
        expiryDate.setRequired(true);

        // The first charge defaults to tomorrow; the picker offers no earlier day.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        setFirstChargeDate(tomorrow.getTime());
        firstChargeDateContainer.setOnClickListener(view -> showFirstChargeDatePicker(tomorrow));

        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException();
        }
        merchantFieldsRouter = getChildRouter(merchantDefinedFieldsContainer);
        merchantFieldsRouter.setRoot(RouterTransaction.with(new MerchantDefinedFieldsController()));
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        getViewDisposables().add(getViewModel().getRequiredFieldsSet()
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

    private String getPlanId() {
        return getArgs().getString(ARG_PLAN_ID);
    }

    private void setFirstChargeDate(Date date) {
        firstChargeDate = date;
        firstChargeDateTextView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date));
    }

    private void showFirstChargeDatePicker(Calendar earliest) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Calendar current = Calendar.getInstance();
        current.setTime(firstChargeDate);
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            setFirstChargeDate(picked.getTime());
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(earliest.getTimeInMillis());
        dialog.show();
    }

    private MerchantDefinedFieldsController findMerchantFieldsController() {
        Controller controller = merchantFieldsRouter != null ? ControllerHelper.getCurrentController(merchantFieldsRouter) : null;
        return controller instanceof MerchantDefinedFieldsController ? (MerchantDefinedFieldsController) controller : null;
    }

    /**
     * Every field is validated, so each shows its own error, before the results are combined.
     */
    private boolean validateAll() {
        List<Boolean> results = Arrays.asList(firstName.validate(true), lastName.validate(true),
                cardNumber.validate(true), expiryDate.validate(true), email.validate(true),
                phone.validate(true), street.validate(true), city.validate(true), zip.validate(true),
                state.validate(true), country.validate(true));
        MerchantDefinedFieldsController merchantFields = findMerchantFieldsController();
        boolean merchantFieldsValid = merchantFields == null || merchantFields.validateAll();
        return getViewModel().allFieldsValid(results) && merchantFieldsValid;
    }

    private static String valueOf(ValidatableInputText field) {
        String value = field.getValue();
        return value != null ? value : "";
    }

    /**
     * The toolbar's only action is SAVE.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        if (!validateAll() || getPlanId() == null) {
            return true;
        }
        MerchantDefinedFieldsController merchantFields = findMerchantFieldsController();
        HashMap<String, String> merchantValues = merchantFields != null ? merchantFields.collectValues() : new HashMap<>();
        String card = cardNumber.getValue();
        String expiry = expiryDate.getValue();
        AddSubscription subscription = new AddSubscription(getPlanId(), firstChargeDate,
                card != null ? card : "", expiry != null ? expiry : "",
                valueOf(firstName), valueOf(lastName), valueOf(email), valueOf(phone), valueOf(street),
                valueOf(city), valueOf(state), valueOf(zip), valueOf(country), merchantValues);
        getViewDisposables().add(getViewModel().addSubscription(subscription)
                .map(getViewModel()::parseResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingProcessor.onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null)))
                .doFinally(() -> loadingProcessor.onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)))
                .subscribe(response -> {
                    if (response.isApproved()) {
                        getRouter().popToRoot(changeHandler);
                    } else {
                        Activity activity = getActivity();
                        String reason = response.getResponseText() != null ? response.getResponseText() : "";
                        snackProcessor.onNext(new NavigationHub.CustomSnack(activity != null
                                ? activity.getString(R.string.error_response_message, reason) : reason, 1));
                    }
                }, error -> showErrorSnackBar(snackProcessor, R.string.error_something_went_wrong)));
        return true;
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    @Override
    public List<EditText> getKeyboardInputs() {
        return Arrays.asList(cardNumber.getEditText(), expiryDate.getEditText());
    }
}
