/*
 * Drives a Conductor screen that gathers a customer's name, contact, address and card details and
 * submits them through TransactionViewModel.processTransaction. Factory turns a payload into a
 * Bundle of arg_ keys. onViewCreated reads that Bundle to bind validators and starting values,
 * show or hide the card fields, mount a child MerchantDefinedFieldsController and pick locale
 * hints. onAttach then fills the child with saved values and subscribes to buttonClicks, so each
 * toolbar press validates all eleven fields, processes only when the view model accepts the
 * results, and turns the outcome into snacks and a pop. Required flags follow the view model's
 * required-field sets.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.ControllerHelper;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.NumberFormatsKt;
import com.EvbeVan.iProcess.ui.MainActivity;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.ValidatableInputText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

@KeyboardPolicy(target = R.id.create_customer_first_name, value = KeyboardControl.ATTACH_SHOW)
@ToolbarConfig(title = R.string.add_customer, actionButton = ActionButton.SAVE, navigationStyle = NavigationStyle.CLOSE)
@ScreenLayout(layout = R.layout.create_customer)
public final class CreateCustomerController extends KeyboardAwareController<TransactionViewModel> {

    /**
     * Shared static Factory; the null it is built with is only the DefaultConstructorMarker, which
     * the Factory constructor ignores.
     */
    public static final Factory factory = new Factory(null);

    /**
     * The bound views stay null until ButterKnife binds the layout; each matching getter throws
     * UninitializedPropertyAccessException naming the field when it is read before that.
     */
    @BindView(R.id.create_customer_first_name)
    public ValidatableInputText firstName;

    @BindView(R.id.create_customer_last_name)
    public ValidatableInputText lastName;

    @BindView(R.id.create_customer_street)
    public ValidatableInputText street;

    @BindView(R.id.create_customer_city)
    public ValidatableInputText city;

    @BindView(R.id.create_customer_zip)
    public ValidatableInputText zip;

    @BindView(R.id.create_customer_state)
    public ValidatableInputText state;

    @BindView(R.id.create_customer_country)
    public ValidatableInputText country;

    @BindView(R.id.create_customer_phone)
    public ValidatableInputText phone;

    @BindView(R.id.create_customer_email)
    public ValidatableInputText email;

    /**
     * Returned by getKeyboardContainer; only the card-number and expiry inputs are listed for it
     * in getKeyboardInputs.
     */
    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    @BindView(R.id.create_customer_card_number)
    public CreditCardInputText cardNumber;

    @BindView(R.id.create_customer_expiry_date)
    public ExpiryDateInputText expiryDate;

    @BindView(R.id.container_merchant_defined_fields)
    public ViewGroup merchantDefinedFieldsContainer;

    /**
     * Receives a show event when a processTransaction call is subscribed and a hide event when it
     * succeeds or fails; getLoadingProcessor throws while this is still null.
     */
    public BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;

    /**
     * Receives the result messages after processing; getSnackProcessor throws while this is still
     * null.
     */
    public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;
    /**
     * Set only by setupMerchantDefinedFields when merchant fields are shown; while it is null,
     * readMerchantDefinedFields and populateMerchantDefinedFields find no child controller.
     */
    private Router merchantFieldsRouter;
    /**
     * Each toolbar option press offers one Unit here and the chain built in onAttach turns it into
     * a validation and processing run; an offer made while nothing is subscribed is not kept.
     */
    private final PublishProcessor<Unit> buttonClicks;

    /**
     * The navigation payload decides the arguments, as in Factory.newInstance.
     */
    public static CreateCustomerController newInstance(Object payload) {
        return factory.newInstance(payload);
    }

    public CreateCustomerController(Bundle bundle) {
        super(bundle);
        // Created in the constructor, not in onAttach, so one processor serves every attach of
        // this controller and onOptionSelected never sees it null.
        PublishProcessor<Unit> clicks = PublishProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(clicks, "PublishProcessor.create()");
        this.buttonClicks = clicks;
    }

    /**
     * Gives each of the nine text fields a validator bound to the view model and a starting value
     * from its arg_ key; a missing key reads as null and becomes "", so a controller made from an
     * empty Bundle starts with every field blank.
     */
    private final void setupTextFields() {
        ValidatableInputText firstName = this.firstName;
        if (firstName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstName");
            throw null;
        }
        firstName.setValidator(new FirstNameValidator(getViewModel()));
        String firstNameValue = getArgs().getString("arg_first_name");
        if (firstNameValue == null) {
            firstNameValue = "";
        }
        firstName.setValue(firstNameValue);
        ValidatableInputText lastName = this.lastName;
        if (lastName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastName");
            throw null;
        }
        lastName.setValidator(new LastNameValidator(getViewModel()));
        String lastNameValue = getArgs().getString("arg_last_name");
        if (lastNameValue == null) {
            lastNameValue = "";
        }
        lastName.setValue(lastNameValue);
        ValidatableInputText email = this.email;
        if (email == null) {
            Intrinsics.throwUninitializedPropertyAccessException("email");
            throw null;
        }
        email.setValidator(new EmailValidator(getViewModel()));
        String emailValue = getArgs().getString("arg_email");
        if (emailValue == null) {
            emailValue = "";
        }
        email.setValue(emailValue);
        ValidatableInputText phone = this.phone;
        if (phone == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phone");
            throw null;
        }
        phone.setValidator(new PhoneValidator(getViewModel()));
        String phoneValue = getArgs().getString("arg_phone");
        if (phoneValue == null) {
            phoneValue = "";
        }
        phone.setValue(phoneValue);
        ValidatableInputText street = this.street;
        if (street == null) {
            Intrinsics.throwUninitializedPropertyAccessException("street");
            throw null;
        }
        street.setValidator(new StreetValidator(getViewModel()));
        String streetValue = getArgs().getString("arg_street");
        if (streetValue == null) {
            streetValue = "";
        }
        street.setValue(streetValue);
        ValidatableInputText city = this.city;
        if (city == null) {
            Intrinsics.throwUninitializedPropertyAccessException("city");
            throw null;
        }
        city.setValidator(new CityValidator(getViewModel()));
        String cityValue = getArgs().getString("arg_city");
        if (cityValue == null) {
            cityValue = "";
        }
        city.setValue(cityValue);
        ValidatableInputText state = this.state;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
            throw null;
        }
        state.setValidator(new StateValidator(getViewModel()));
        String stateValue = getArgs().getString("arg_state");
        if (stateValue == null) {
            stateValue = "";
        }
        state.setValue(stateValue);
        ValidatableInputText zip = this.zip;
        if (zip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zip");
            throw null;
        }
        zip.setValidator(new ZipValidator(getViewModel()));
        String zipValue = getArgs().getString("arg_zip");
        if (zipValue == null) {
            zipValue = "";
        }
        zip.setValue(zipValue);
        ValidatableInputText country = this.country;
        if (country == null) {
            Intrinsics.throwUninitializedPropertyAccessException("country");
            throw null;
        }
        country.setValidator(new CountryValidator(getViewModel()));
        String countryValue = getArgs().getString("arg_country");
        if (countryValue == null) {
            countryValue = "";
        }
        country.setValue(countryValue);
    }

    /**
     * arg_hcf is read with getBoolean, which gives false for a missing key, so by default both
     * card fields are shown and marked required.
     */
    private final void setupCardFields() {
        boolean hideCardFields = getArgs().getBoolean("arg_hcf");
        CreditCardInputText cardNumber = this.cardNumber;
        if (cardNumber == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardNumber");
            throw null;
        }
        cardNumber.setValidator(new CardNumberValidator(getViewModel()));
        String cardValue = getArgs().getString("arg_card");
        if (cardValue == null) {
            cardValue = "";
        }
        cardNumber.setValue(cardValue);
        // Only visible card fields are forced to required; when hidden, setRequired is not called
        // and the widget keeps whatever flag it already has.
        if (!hideCardFields) {
            cardNumber.setRequired(true);
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so hidden card fields take no layout space.
        cardNumber.setVisibility(hideCardFields ? 8 : 0);
        ExpiryDateInputText expiryDate = this.expiryDate;
        if (expiryDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
            throw null;
        }
        expiryDate.setValidator(new ExpiryDateValidator(getViewModel()));
        String expiryValue = getArgs().getString("arg_exp");
        if (expiryValue == null) {
            expiryValue = "";
        }
        expiryDate.setValue(expiryValue);
        if (!hideCardFields) {
            expiryDate.setRequired(true);
        }
        expiryDate.setVisibility(hideCardFields ? 8 : 0);
    }

    /**
     * Gives the merchant-defined values to send with the transaction. With arg_hmdf set, arg_mf is
     * returned as stored; otherwise the values come from collectValues on the child router's top
     * controller. Any missing piece (no router, a different top controller, a null collection, or
     * an arg_mf that is not a HashMap) ends in a new empty map, so the caller never gets null.
     */
    private final HashMap<String, String> readMerchantDefinedFields() {
        Object candidate;
        Controller topController;
        boolean hideMerchantFields = getArgs().getBoolean("arg_hmdf", false);
        if (hideMerchantFields) {
            // Fields are hidden, so the values passed in the arguments are returned unchanged
            Serializable serializable = getArgs().getSerializable("arg_mf");
            // The instanceof check keeps the cast below from throwing; a Serializable of another
            // type is treated as absent.
            if (!(serializable instanceof HashMap)) {
                serializable = null;
            }
            HashMap<String, String> hashMap = (HashMap) serializable;
            if (hashMap != null) {
                return hashMap;
            }
        } else {
            Router router = this.merchantFieldsRouter;
            if (router != null) {
                topController = ControllerHelper.getCurrentController(router);
            } else {
                topController = null;
            }
            // The child is used only when it is a MerchantDefinedFieldsController; any other
            // controller on top yields no values.
            if (!(topController instanceof MerchantDefinedFieldsController)) {
                candidate = null;
            } else {
                candidate = topController;
            }
            MerchantDefinedFieldsController merchantDefinedFieldsController = (MerchantDefinedFieldsController) candidate;
            if (merchantDefinedFieldsController != null) {
                HashMap<String, String> values = merchantDefinedFieldsController.collectValues();
                if (values != null) {
                    return values;
                }
            }
        }
        return new HashMap<>();
    }

    /**
     * Each set emitted by getRequiredFieldSets is applied on the main thread and replaces the
     * required flag of all nine text fields, so a field missing from the set becomes not required.
     * Example: a set holding only Email and Phone leaves those two required and clears the other
     * seven. The card fields are not touched here, so their flag from setupCardFields stands. The
     * returned Disposable is added to the view disposables in onAttach.
     */
    private final Disposable bindRequiredFields() {
        return ((TransactionViewModel) getViewModel()).getRequiredFieldSets().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashSet<RequiredField>>() {
            @Override
            public final void accept(HashSet<RequiredField> set) {
                CreateCustomerController.this.getFirstName().setRequired(set.contains(RequiredField.FirstName.INSTANCE));
                CreateCustomerController.this.getLastName().setRequired(set.contains(RequiredField.LastName.INSTANCE));
                CreateCustomerController.this.getEmail().setRequired(set.contains(RequiredField.Email.INSTANCE));
                CreateCustomerController.this.getPhone().setRequired(set.contains(RequiredField.Phone.INSTANCE));
                // The street field follows RequiredField.Address1.
                CreateCustomerController.this.getStreet().setRequired(set.contains(RequiredField.Address1.INSTANCE));
                CreateCustomerController.this.getCity().setRequired(set.contains(RequiredField.City.INSTANCE));
                CreateCustomerController.this.getZip().setRequired(set.contains(RequiredField.Zip.INSTANCE));
                CreateCustomerController.this.getState().setRequired(set.contains(RequiredField.State.INSTANCE));
                CreateCustomerController.this.getCountry().setRequired(set.contains(RequiredField.Country.INSTANCE));
            }
        });
    }

    /**
     * With arg_hmdf set, the container is hidden and no router is made. Otherwise the container's
     * child router gets a fresh MerchantDefinedFieldsController.
     */
    private final void setupMerchantDefinedFields() {
        if (getArgs().getBoolean("arg_hmdf", false)) {
            ViewGroup container = this.merchantDefinedFieldsContainer;
            if (container != null) {
                container.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("merchantDefinedFieldsContainer");
                throw null;
            }
        } else {
            ViewGroup container = this.merchantDefinedFieldsContainer;
            if (container != null) {
                container.setVisibility(0);
                // A missing activity throws here, before any child router is made, so
                // merchantFieldsRouter stays null.
                Activity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                ViewGroup routerContainer = this.merchantDefinedFieldsContainer;
                if (routerContainer != null) {
                    Router router = getChildRouter(routerContainer);
                    // Stored so that populateMerchantDefinedFields in onAttach and
                    // readMerchantDefinedFields at save time can reach the child; onViewCreated
                    // calls this setup before those run.
                    this.merchantFieldsRouter = router;
                    if (router != null) {
                        // Runs on every onViewCreated, so a recreated view gets a new child, and
                        // its values are pushed again by populateMerchantDefinedFields.
                        router.setRoot(RouterTransaction.with(new MerchantDefinedFieldsController()));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("merchantDefinedFieldsContainer");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("merchantDefinedFieldsContainer");
                throw null;
            }
        }
    }

    /**
     * Picks hints for the city, state and zip fields from the device's default locale; without an
     * activity nothing changes. Only hints change, not validators or values.
     */
    private final void applyLocalizedHints() {
        Activity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity ?: return");
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            // The check uses Locale.getDefault(), not the country typed into the form, so a device
            // in a European locale shows town, county and postal code hints even for a customer
            // elsewhere.
            if (NumberFormatsKt.isEuropeanCountry(locale)) {
                ValidatableInputText city = this.city;
                if (city != null) {
                    String townHint = activity.getString(R.string.account_town);
                    Intrinsics.checkExpressionValueIsNotNull(townHint, "act.getString(R.string.account_town)");
                    city.setHint(townHint);
                    ValidatableInputText state = this.state;
                    if (state != null) {
                        String countyHint = activity.getString(R.string.account_county);
                        Intrinsics.checkExpressionValueIsNotNull(countyHint, "act.getString(R.string.account_county)");
                        state.setHint(countyHint);
                        ValidatableInputText zip = this.zip;
                        if (zip != null) {
                            String postalCodeHint = activity.getString(R.string.account_postal_code);
                            Intrinsics.checkExpressionValueIsNotNull(postalCodeHint, "act.getString(R.string.account_postal_code)");
                            zip.setHint(postalCodeHint);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("zip");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("city");
                throw null;
            }
            ValidatableInputText city = this.city;
            if (city != null) {
                String cityHint = activity.getString(R.string.account_city);
                Intrinsics.checkExpressionValueIsNotNull(cityHint, "act.getString(R.string.account_city)");
                city.setHint(cityHint);
                ValidatableInputText state = this.state;
                if (state != null) {
                    String stateHint = activity.getString(R.string.account_state);
                    Intrinsics.checkExpressionValueIsNotNull(stateHint, "act.getString(R.string.account_state)");
                    state.setHint(stateHint);
                    ValidatableInputText zip = this.zip;
                    if (zip != null) {
                        String zipHint = activity.getString(R.string.account_zip);
                        Intrinsics.checkExpressionValueIsNotNull(zipHint, "act.getString(R.string.account_zip)");
                        zip.setHint(zipHint);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("zip");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("state");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("city");
            throw null;
        }
    }

    /**
     * Static bridge that lets the anonymous mapper in onAttach call the private validateAllFields.
     */
    public static final List validateFields(CreateCustomerController controller) {
        return controller.validateAllFields();
    }

    /**
     * Calls validate(true) on all eleven fields in a fixed order and returns the results in that
     * order: first name, last name, card number, expiry, email, phone, street, city, zip, state,
     * country. No result stops the chain, so every field is checked even after one fails, hidden
     * card fields included. Any field still unbound throws UninitializedPropertyAccessException.
     */
    private final List<Boolean> validateAllFields() {
        // The array size must equal the number of fields filled below; listOf turns any slot left
        // unset into a null element.
        Boolean[] results = new Boolean[11];
        ValidatableInputText firstName = this.firstName;
        if (firstName != null) {
            results[0] = firstName.validate(true);
            ValidatableInputText lastName = this.lastName;
            if (lastName != null) {
                results[1] = lastName.validate(true);
                CreditCardInputText cardNumber = this.cardNumber;
                if (cardNumber != null) {
                    results[2] = cardNumber.validate(true);
                    ExpiryDateInputText expiryDate = this.expiryDate;
                    if (expiryDate != null) {
                        results[3] = expiryDate.validate(true);
                        ValidatableInputText email = this.email;
                        if (email != null) {
                            results[4] = email.validate(true);
                            ValidatableInputText phone = this.phone;
                            if (phone != null) {
                                results[5] = phone.validate(true);
                                ValidatableInputText street = this.street;
                                if (street != null) {
                                    results[6] = street.validate(true);
                                    ValidatableInputText city = this.city;
                                    if (city != null) {
                                        results[7] = city.validate(true);
                                        ValidatableInputText zip = this.zip;
                                        if (zip != null) {
                                            results[8] = zip.validate(true);
                                            ValidatableInputText state = this.state;
                                            if (state != null) {
                                                results[9] = state.validate(true);
                                                ValidatableInputText country = this.country;
                                                if (country != null) {
                                                    results[10] = country.validate(true);
                                                    return CollectionsKt.listOf(results);
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("country");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("state");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("zip");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("city");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("street");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("phone");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("email");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cardNumber");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("lastName");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName");
        throw null;
    }

    /**
     * Every item id counts as the save action; returning true reports the selection as handled.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        Timber.v("Create customer - button clicked");
        // offer rather than onNext, so the press is only handed to the current subscriber of the
        // chain in onAttach.
        this.buttonClicks.offer(Unit.INSTANCE);
        return true;
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        // "component" is only the label used if the check throws.
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        appComponent.injectCreateCustomerController(this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // An activity that is not a MainActivity becomes null, and then neither the title nor the
        // navigation style below is applied.
        Activity activity = getActivity();
        if (!(activity instanceof MainActivity)) {
            activity = null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        // getInt gives 0 for a missing key, and 0 keeps the current title.
        int titleRes = getArgs().getInt("arg_title");
        if (!(titleRes == 0 || mainActivity == null)) {
            mainActivity.setTitle(titleRes);
        }
        // A missing or non-NavigationStyle value leaves the activity's navigation style unchanged.
        Serializable styleArgument = getArgs().getSerializable("arg_navigation_style");
        if (!(styleArgument instanceof NavigationStyle)) {
            styleArgument = null;
        }
        NavigationStyle navigationStyle = (NavigationStyle) styleArgument;
        if (!(navigationStyle == null || mainActivity == null)) {
            mainActivity.setNavigationStyle(navigationStyle);
        }
        // setupMerchantDefinedFields must run here, before onAttach, because
        // populateMerchantDefinedFields needs merchantFieldsRouter to find the child.
        setupTextFields();
        setupCardFields();
        setupMerchantDefinedFields();
        applyLocalizedHints();
        ((TransactionViewModel) getViewModel()).setCardTransaction(getArgs().getBoolean("arg_send"));
        // After arg_send has been read into setCardTransaction (false when the key is missing),
        // the transaction type is set only when arg_transaction_type holds a PaymentMethod;
        // buildArguments writes PaymentMethod.CARD there by default.
        Serializable typeArgument = getArgs().getSerializable("arg_transaction_type");
        if (!(typeArgument instanceof PaymentMethod)) {
            typeArgument = null;
        }
        PaymentMethod paymentMethod = (PaymentMethod) typeArgument;
        if (paymentMethod != null) {
            ((TransactionViewModel) getViewModel()).setTransactionType(paymentMethod);
        }
    }

    /**
     * Static bridge so the processing lambda in onAttach can read the private merchant values at
     * save time.
     */
    public static final HashMap fetchMerchantDefinedFields(CreateCustomerController controller) {
        return controller.readMerchantDefinedFields();
    }

    /**
     * Pushes saved merchant values into the child first, then builds the save chain: click,
     * validate all fields, allValid, then either processTransaction or a ready VALIDATION_ERROR,
     * handled on the main thread. An error from any stage ends this chain and goes to
     * ErrorLoggingConsumer. Both this chain and the required-field binding are added to the view
     * disposables.
     */
    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        populateMerchantDefinedFields();
        getViewDisposables().addAll(this.buttonClicks.map(new Function<Unit, List<Boolean>>() {
            @Override
            public final List<Boolean> apply(Unit it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Validation runs on the thread that offered the click, which is the one that
                // called onOptionSelected.
                return CreateCustomerController.validateFields(CreateCustomerController.this);
            }
        }).map(new Function<List<Boolean>, Boolean>() {
            @Override
            public final Boolean apply(List<Boolean> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The eleven-element list from validateAllFields is reduced to one boolean by the
                // view model's own rule.
                return ((TransactionViewModel) CreateCustomerController.this.getViewModel()).allValid(it);
            }
        }).flatMapSingle(new Function<Boolean, Single<TransactionViewModel.ProcessingResult>>() {
            @Override
            public final Single<TransactionViewModel.ProcessingResult> apply(Boolean validationSuccess) {
                Intrinsics.checkParameterIsNotNull(validationSuccess, "validationSuccess");
                Timber.v("Create customer - button clicked - processing");
                Single<TransactionViewModel.ProcessingResult> result;
                // Values are read at click time, and a null value from any field is sent as "".
                if (validationSuccess) {
                    TransactionViewModel viewModel = CreateCustomerController.this.getViewModel();
                    String cardValue = CreateCustomerController.this.getCardNumber().getValue();
                    String card = cardValue == null ? "" : cardValue;
                    String expiryValue = CreateCustomerController.this.getExpiryDate().getValue();
                    String expiry = expiryValue == null ? "" : expiryValue;
                    String firstNameValue = CreateCustomerController.this.getFirstName().getValue();
                    String first = firstNameValue == null ? "" : firstNameValue;
                    String lastNameValue = CreateCustomerController.this.getLastName().getValue();
                    String last = lastNameValue == null ? "" : lastNameValue;
                    String streetValue = CreateCustomerController.this.getStreet().getValue();
                    String street = streetValue == null ? "" : streetValue;
                    String emailValue = CreateCustomerController.this.getEmail().getValue();
                    String email = emailValue != null ? emailValue : "";
                    String phoneValue = CreateCustomerController.this.getPhone().getValue();
                    String phone = phoneValue != null ? phoneValue : "";
                    String cityValue = CreateCustomerController.this.getCity().getValue();
                    String city = cityValue == null ? "" : cityValue;
                    String stateValue = CreateCustomerController.this.getState().getValue();
                    String state = stateValue == null ? "" : stateValue;
                    String zipValue = CreateCustomerController.this.getZip().getValue();
                    String zip = zipValue == null ? "" : zipValue;
                    String countryValue = CreateCustomerController.this.getCountry().getValue();
                    // processTransaction takes card, expiry, first, last, street, city, state,
                    // zip, country, phone, email and merchant values in that order; this differs
                    // from the validation order, so a new field must be placed to match each
                    // method separately.
                    result = viewModel.processTransaction(card, expiry, first, last, street, city, state, zip,
                            countryValue == null ? "" : countryValue, phone, email,
                            CreateCustomerController.fetchMerchantDefinedFields(CreateCustomerController.this)).doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public final void accept(Disposable disposable) {
                            // Emitted on subscribe, so the loading state with the
                            // loading_adding_customer message appears just before the request
                            // starts.
                            CreateCustomerController.this.getLoadingProcessor()
                                    .onNext(new NavigationHub.LoadingData(true, null,
                                    R.string.loading_adding_customer, null, 0, null, null,
                                    null, 250, null));
                        }
                    }).doOnSuccess(new Consumer<TransactionViewModel.ProcessingResult>() {
                        @Override
                        public final void accept(TransactionViewModel.ProcessingResult outcome) {
                            // The same hide event is sent on success here and on error below, so
                            // the loading state is cleared whichever way the call ends.
                            CreateCustomerController.this.getLoadingProcessor()
                                    .onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable error) {
                            CreateCustomerController.this.getLoadingProcessor()
                                    .onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                        }
                    });
                } else {
                    // Failed validation makes no request and sends no loading events.
                    result = Single.just(TransactionViewModel.ProcessingResult.VALIDATION_ERROR);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TransactionViewModel.ProcessingResult>() {
            @Override
            public final void accept(TransactionViewModel.ProcessingResult outcome) {
                // SUCCESS pops this controller, adding a success snack first only for a card
                // transaction (arg_send). SERVER_ERROR and CONNECTION_ERROR show a snack and keep
                // the screen so the user can retry, and VALIDATION_ERROR is only logged. A null or
                // unlisted outcome reaches the IllegalArgumentException at the end, which RxJava
                // routes to ErrorLoggingConsumer and which ends the subscription.
                if (outcome != null) {
                    PublishProcessor<NavigationHub.CustomSnack> snacks;
                    NavigationHub.CustomSnack snack;
                    switch (outcome) {
                        case SUCCESS:
                            {
                                if (CreateCustomerController.this.getViewModel().isCardTransaction()) {
                                    PublishProcessor<NavigationHub.CustomSnack> successSnacks = CreateCustomerController.this.getSnackProcessor();
                                    Activity activity = CreateCustomerController.this.getActivity();
                                    String message;
                                    // The literal is used only when the controller has no activity
                                    // or the lookup gives null; otherwise the localized resource
                                    // text is used.
                                    if (activity == null
                                            || (message = activity.getString(R.string.adding_customer_success))
                                            == null) {
                                        message = "Customer added";
                                    }
                                    successSnacks.onNext(new NavigationHub.CustomSnack(message, 2));
                                }
                                // The pop happens for every success, card transaction or not.
                                CreateCustomerController.this.getRouter().popController(CreateCustomerController.this);
                                return;
                            }
                        case SERVER_ERROR:
                            {
                                snacks = CreateCustomerController.this.getSnackProcessor();
                                Activity activity = CreateCustomerController.this.getActivity();
                                String message;
                                if (activity == null
                                        || (message = activity.getString(R.string.adding_customer_server_error))
                                        == null) {
                                    message = "Server error";
                                }
                                snack = new NavigationHub.CustomSnack(message, 1);
                                snacks.onNext(snack);
                                return;
                            }
                        case CONNECTION_ERROR:
                            {
                                snacks = CreateCustomerController.this.getSnackProcessor();
                                Activity activity = CreateCustomerController.this.getActivity();
                                String message;
                                if (activity == null
                                        || (message = activity.getString(R.string.adding_customer_connection))
                                        == null) {
                                    message = "Connection error";
                                }
                                snack = new NavigationHub.CustomSnack(message, 1);
                                snacks.onNext(snack);
                                return;
                            }
                        case VALIDATION_ERROR:
                            Timber.d("Create customer validation error");
                            return;
                        default:
                            break;
                    }
                }
                // Reached only for a null outcome or one not listed above.
                throw new IllegalArgumentException();
            }
        }, ErrorLoggingConsumer.INSTANCE), bindRequiredFields());
    }

    /**
     * Hands arg_mf to the child MerchantDefinedFieldsController; a missing or non-HashMap argument
     * is passed as an empty map. Nothing happens when there is no child, which is always the case
     * when arg_hmdf hid the container. Because it runs on every attach, the child gets the
     * argument values each time, not the values last collected from it.
     */
    private final void populateMerchantDefinedFields() {
        Map values;
        Object candidate;
        Serializable serializable = getArgs().getSerializable("arg_mf");
        if (!(serializable instanceof HashMap)) {
            serializable = null;
        }
        HashMap<String, String> savedValues = (HashMap) serializable;
        Router router = this.merchantFieldsRouter;
        // With no router there is no child to fill, and the method ends without effect.
        Controller topController = router != null ? ControllerHelper.getCurrentController(router) : null;
        if (!(topController instanceof MerchantDefinedFieldsController)) {
            candidate = null;
        } else {
            candidate = topController;
        }
        MerchantDefinedFieldsController merchantDefinedFieldsController = (MerchantDefinedFieldsController) candidate;
        if (merchantDefinedFieldsController != null) {
            if (savedValues != null) {
                values = savedValues;
            } else {
                values = MapsKt.emptyMap();
            }
            merchantDefinedFieldsController.setValues(values);
        }
    }

    /**
     * Supplies the keyboard container to KeyboardAwareController; it throws until the view is
     * bound.
     */
    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer != null) {
            return keyboardContainer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        throw null;
    }

    /**
     * Only the card-number and expiry EditTexts are listed, in that order; the other text fields
     * are not part of this list.
     */
    @Override
    public List<EditText> getKeyboardInputs() {
        EditText[] inputs = new EditText[2];
        CreditCardInputText cardNumber = this.cardNumber;
        if (cardNumber != null) {
            inputs[0] = cardNumber.getEditText();
            ExpiryDateInputText expiryDate = this.expiryDate;
            if (expiryDate != null) {
                inputs[1] = expiryDate.getEditText();
                return CollectionsKt.listOf(inputs);
            }
            Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cardNumber");
        throw null;
    }

    /**
     * These getters give the lambdas and the required-field binding non-null access and throw
     * UninitializedPropertyAccessException with the field name when a view is read before binding.
     */
    public final ValidatableInputText getFirstName() {
        ValidatableInputText firstName = this.firstName;
        if (firstName != null) {
            return firstName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName");
        throw null;
    }

    public final ValidatableInputText getLastName() {
        ValidatableInputText lastName = this.lastName;
        if (lastName != null) {
            return lastName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastName");
        throw null;
    }

    public final ValidatableInputText getStreet() {
        ValidatableInputText street = this.street;
        if (street != null) {
            return street;
        }
        Intrinsics.throwUninitializedPropertyAccessException("street");
        throw null;
    }

    public final ValidatableInputText getCity() {
        ValidatableInputText city = this.city;
        if (city != null) {
            return city;
        }
        Intrinsics.throwUninitializedPropertyAccessException("city");
        throw null;
    }

    public final ValidatableInputText getZip() {
        ValidatableInputText zip = this.zip;
        if (zip != null) {
            return zip;
        }
        Intrinsics.throwUninitializedPropertyAccessException("zip");
        throw null;
    }

    public final ValidatableInputText getState() {
        ValidatableInputText state = this.state;
        if (state != null) {
            return state;
        }
        Intrinsics.throwUninitializedPropertyAccessException("state");
        throw null;
    }

    public final ValidatableInputText getCountry() {
        ValidatableInputText country = this.country;
        if (country != null) {
            return country;
        }
        Intrinsics.throwUninitializedPropertyAccessException("country");
        throw null;
    }

    public final ValidatableInputText getPhone() {
        ValidatableInputText phone = this.phone;
        if (phone != null) {
            return phone;
        }
        Intrinsics.throwUninitializedPropertyAccessException("phone");
        throw null;
    }

    public final ValidatableInputText getEmail() {
        ValidatableInputText email = this.email;
        if (email != null) {
            return email;
        }
        Intrinsics.throwUninitializedPropertyAccessException("email");
        throw null;
    }

    public final CreditCardInputText getCardNumber() {
        CreditCardInputText cardNumber = this.cardNumber;
        if (cardNumber != null) {
            return cardNumber;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cardNumber");
        throw null;
    }

    public final ExpiryDateInputText getExpiryDate() {
        ExpiryDateInputText expiryDate = this.expiryDate;
        if (expiryDate != null) {
            return expiryDate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
        throw null;
    }

    /**
     * Throws when the processor has not been set before a save runs; it must be set before
     * processTransaction is subscribed.
     */
    public final BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        BehaviorProcessor<NavigationHub.LoadingData> processor = this.loadingProcessor;
        if (processor != null) {
            return processor;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadingProcessor");
        throw null;
    }

    public final PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
        PublishProcessor<NavigationHub.CustomSnack> processor = this.snackProcessor;
        if (processor != null) {
            return processor;
        }
        Intrinsics.throwUninitializedPropertyAccessException("snackProcessor");
        throw null;
    }

    /**
     * Builds controllers from navigation payloads and writes the argument Bundle whose arg_ keys
     * the controller reads back.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker is ignored; it only separates this public constructor from the private one.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        // Each bit of the mask marks an argument that takes its default value
        public static Bundle buildArguments$default(Factory self, boolean send, String cardNumber, String cardExpiration,
                String firstName, String lastName, String street, String city, String state, String zip,
                String country, String phone, String email, PaymentMethod transactionType, boolean hideCardFields,
                boolean hideMerchantDefinedFields, HashMap merchantDefinedFieldsValues, NavigationStyle navigationStyle,
                int titleRes, int mask, Object marker) {
            // Argument i takes its default when bit i of mask is set, for example mask 4096 (bit
            // 12) replaces transactionType with PaymentMethod.CARD; the marker parameter is not
            // used.
            return self.buildArguments((mask & 1) != 0 ? false : send, (mask & 2) != 0 ? "" : cardNumber,
                    (mask & 4) != 0 ? "" : cardExpiration, (mask & 8) != 0 ? "" : firstName,
                    (mask & 16) != 0 ? "" : lastName, (mask & 32) != 0 ? "" : street,
                    (mask & 64) != 0 ? "" : city, (mask & 128) != 0 ? "" : state,
                    (mask & 256) != 0 ? "" : zip, (mask & 512) != 0 ? "" : country,
                    (mask & 1024) != 0 ? "" : phone, (mask & 2048) != 0 ? "" : email,
                    (mask & 4096) != 0 ? PaymentMethod.CARD : transactionType,
                    (mask & 8192) != 0 ? false : hideCardFields,
                    (mask & 16384) != 0 ? false : hideMerchantDefinedFields,
                    (mask & 32768) != 0 ? new HashMap<>() : merchantDefinedFieldsValues,
                    (mask & 65536) != 0 ? NavigationStyle.CLOSE : navigationStyle,
                    (mask & 131072) != 0 ? R.string.add_customer : titleRes);
        }

        /**
         * null, an unrecognized payload and an empty Bundle all give empty arguments, so arg_send
         * and arg_hcf read false, the card fields show and are required, title 0 keeps the current
         * title, and no navigation style or transaction type is applied. A Bundle is used as
         * given, and a Boolean becomes arg_send with defaults for everything else.
         */
        public final CreateCustomerController newInstance(Object obj) {
            if (obj == null) {
                return new CreateCustomerController(new Bundle());
            }
            if (obj instanceof Bundle) {
                return new CreateCustomerController((Bundle) obj);
            }
            if (obj instanceof Boolean) {
                // 262142 is 2^18 minus 2, which sets bits 1 to 17 and clears bit 0, so only send
                // keeps the passed value; the nulls and falses are replaced by "", CARD, false, an
                // empty HashMap, NavigationStyle.CLOSE and R.string.add_customer.
                return new CreateCustomerController(buildArguments$default(this, ((Boolean) obj).booleanValue(), null, null, null, null, null, null, null, null, null, null, null, null, false, false, null, null, 0, 262142, null));
            }
            return new CreateCustomerController(new Bundle());
        }

        /**
         * Every object parameter is checked for null and every key is always written, so a Bundle
         * built here never makes the controller fall back to its missing-key defaults. The key
         * strings must match the ones read in setupTextFields, setupCardFields,
         * setupMerchantDefinedFields and onViewCreated.
         */
        public final Bundle buildArguments(boolean send, String cardNumber, String cardExpiration, String firstName,
                String lastName, String street, String city, String state, String zip, String country, String phone,
                String email, PaymentMethod transactionType, boolean hideCardFields, boolean hideMerchantDefinedFields,
                HashMap<String, String> merchantDefinedFieldsValues, NavigationStyle navigationStyle, int titleRes) {
            Intrinsics.checkParameterIsNotNull(cardNumber, "cardNumber");
            Intrinsics.checkParameterIsNotNull(cardExpiration, "cardExpiration");
            Intrinsics.checkParameterIsNotNull(firstName, "firstName");
            Intrinsics.checkParameterIsNotNull(lastName, "lastName");
            Intrinsics.checkParameterIsNotNull(street, "street");
            Intrinsics.checkParameterIsNotNull(city, "city");
            Intrinsics.checkParameterIsNotNull(state, "state");
            Intrinsics.checkParameterIsNotNull(zip, "zip");
            Intrinsics.checkParameterIsNotNull(country, "country");
            Intrinsics.checkParameterIsNotNull(phone, "phone");
            Intrinsics.checkParameterIsNotNull(email, "email");
            Intrinsics.checkParameterIsNotNull(transactionType, "transactionType");
            Intrinsics.checkParameterIsNotNull(merchantDefinedFieldsValues, "merchantDefinedFieldsValues");
            Intrinsics.checkParameterIsNotNull(navigationStyle, "navigationStyle");
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_send", send);
            bundle.putString("arg_card", cardNumber);
            bundle.putString("arg_exp", cardExpiration);
            bundle.putString("arg_first_name", firstName);
            bundle.putString("arg_last_name", lastName);
            bundle.putString("arg_street", street);
            bundle.putString("arg_city", city);
            bundle.putString("arg_state", state);
            bundle.putString("arg_zip", zip);
            bundle.putString("arg_country", country);
            bundle.putString("arg_phone", phone);
            bundle.putString("arg_email", email);
            bundle.putBoolean("arg_hcf", hideCardFields);
            bundle.putBoolean("arg_hmdf", hideMerchantDefinedFields);
            // Read back as arg_mf with an instanceof HashMap check in readMerchantDefinedFields
            // and populateMerchantDefinedFields.
            bundle.putSerializable("arg_mf", merchantDefinedFieldsValues);
            bundle.putSerializable("arg_navigation_style", navigationStyle);
            bundle.putSerializable("arg_transaction_type", transactionType);
            bundle.putInt("arg_title", titleRes);
            return bundle;
        }
    }
}
