/*
 * Supplies reactive streams derived from an account, plus a few storage objects. The processors
 * stream turns each emitted Account into its parsed processor list. csRequiredFields,
 * ccRequiredFields and hasProcessors take that stream and reduce each emission, through the nested
 * function classes, either to the distinct required fields of one processor type or to whether any
 * "cs" processor exists. merchantDefinedFields takes a separate path from the account stream: it
 * parses the fields and sorts them by id. The remaining methods build an AccountSwitcher, a
 * credential store over a key-value store, and a key-value store over SharedPreferences.
 */
package com.EvbeVan.iProcess.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.Processor;
import com.EvbeVan.iProcess.data.remote.obj.Processors;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedFields;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.preferences.KeyValueStore;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Flowable;

public final class RepositoryModule {
    public static final Companion Companion = new Companion(null);
    private final Context context;

    /**
     * Keeps, in their original order, the processors whose type equals the type given at
     * construction. It compares with Intrinsics.areEqual, so a null processor type never matches a
     * non-null filter.
     */
    static final class ProcessorTypeFilter<T, R> implements io.reactivex.functions.Function {
        final String type;

        ProcessorTypeFilter(String type) {
            this.type = type;
        }

        public final List<Processor> apply(List<Processor> list) {
            Intrinsics.checkParameterIsNotNull(list, "it");
            ArrayList arrayList = new ArrayList();
            Iterator<Processor> it = list.iterator();
            while (true) {
                // Reset for every element so that a mismatch on one processor does not carry over
                // to the next. The loop ends only by returning once the iterator is exhausted.
                boolean matches = true;
                if (it.hasNext()) {
                    Processor next = it.next();
                    if (!Intrinsics.areEqual(next.getType(), this.type)) {
                        matches = false;
                    }
                    if (matches) {
                        arrayList.add(next);
                    }
                } else {
                    return arrayList;
                }
            }
        }

        /**
         * Untyped bridge that RxJava calls. It casts the argument and forwards it to the typed
         * method, as the matching overload does in each nested class, so an input of the wrong
         * type throws ClassCastException.
         */
        @Override
        public Object apply(Object o) {
            return apply((List) o);
        }
    }

    /**
     * Turns a list of processors into one list of required fields. Each processor's required-field
     * strings are converted with RequiredField.Companion.fromString, the per-processor lists are
     * flattened in processor order, and distinct drops later duplicates by equals. Example: if two
     * processors convert to [A, B] and [B, C], the result is [A, B, C].
     */
    static final class RequiredFieldsMapper<T, R> implements io.reactivex.functions.Function {
        public static final RequiredFieldsMapper INSTANCE = new RequiredFieldsMapper();

        RequiredFieldsMapper() {
        }

        public final List<RequiredField> apply(List<Processor> list) {
            Intrinsics.checkParameterIsNotNull(list, "processors");
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Processor processor : list) {
                List fields;
                com.EvbeVan.iProcess.data.remote.obj.RequiredField required_fields = processor.getRequired_fields();
                Iterable required_field;
                // A processor with no required_fields object, or whose inner list is null,
                // contributes an empty list, so the flatten step never sees null.
                if (required_fields != null && (required_field = required_fields.getRequired_field()) != null) {
                    fields = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(required_field, 10));
                    for (String str : (Iterable<String>) required_field) {
                        fields.add(RequiredField.Companion.fromString(str));
                    }
                } else {
                    fields = kotlin.collections.CollectionsKt.emptyList();
                }
                arrayList.add(fields);
            }
            return kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.flatten(arrayList));
        }

        @Override
        public Object apply(Object o) {
            return apply((List) o);
        }
    }

    /**
     * Works like ProcessorTypeFilter but is fixed to type "cs". An empty input, or one holding
     * only other types, yields an empty list.
     */
    static final class CsProcessorFilter<T, R> implements io.reactivex.functions.Function {
        public static final CsProcessorFilter INSTANCE = new CsProcessorFilter();

        public final List<Processor> apply(List<Processor> list) {
            Intrinsics.checkParameterIsNotNull(list, "it");
            ArrayList arrayList = new ArrayList();
            for (Processor processor : list) {
                if (Intrinsics.areEqual(processor.getType(), "cs")) {
                    arrayList.add(processor);
                }
            }
            return arrayList;
        }

        @Override
        public Object apply(Object o) {
            return apply((List) o);
        }
    }

    static final class NonEmptyPredicate<T, R> implements io.reactivex.functions.Function<T, R> {
        public static final NonEmptyPredicate INSTANCE = new NonEmptyPredicate();

        public final boolean isNotEmpty(List<Processor> list) {
            Intrinsics.checkParameterIsNotNull(list, "it");
            return !list.isEmpty();
        }

        @Override
        public Object apply(Object o) {
            return isNotEmpty((List) o);
        }
    }

    /**
     * Parses the account's merchant-defined-fields value with
     * ProfileMerchantDefinedFields.Companion.parseString. When the parsed object holds no list, it
     * emits an empty list instead, because RxJava's map may not emit null.
     */
    static final class MerchantDefinedFieldsExtractor<T, R> implements io.reactivex.functions.Function {
        public static final MerchantDefinedFieldsExtractor INSTANCE = new MerchantDefinedFieldsExtractor();

        public final List<ProfileMerchantDefinedField> apply(Account account) {
            Intrinsics.checkParameterIsNotNull(account, "it");
            List<ProfileMerchantDefinedField> merchantDefinedFields = ProfileMerchantDefinedFields.Companion.parseString(account.getMerchantDefinedFields()).getMerchantDefinedFields();
            if (merchantDefinedFields == null) {
                merchantDefinedFields = kotlin.collections.CollectionsKt.emptyList();
            }
            return merchantDefinedFields;
        }

        @Override
        public Object apply(Object o) {
            return apply((Account) o);
        }
    }

    /**
     * Orders fields by getId using Kotlin's compareValues, which puts null ids before non-null
     * ones and otherwise uses the ids' natural order.
     */
    public static final class IdComparator<T> implements Comparator<T> {
        @Override
        public final int compare(T left, T right) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((ProfileMerchantDefinedField) left).getId(), ((ProfileMerchantDefinedField) right).getId());
        }
    }

    static final class FieldIdSorter<T, R> implements io.reactivex.functions.Function {
        public static final FieldIdSorter INSTANCE = new FieldIdSorter();

        public final List<ProfileMerchantDefinedField> apply(List<ProfileMerchantDefinedField> list) {
            Intrinsics.checkParameterIsNotNull(list, "fields");
            // sortedWith returns a new, stably sorted list, so fields with equal ids keep their
            // parsed order and the input list is left unchanged.
            return kotlin.collections.CollectionsKt.sortedWith(list, new IdComparator<>());
        }

        @Override
        public Object apply(Object o) {
            return apply((List) o);
        }
    }

    /**
     * Applies the same null-to-empty rule to the account's processors value. This is the source of
     * every processor list the other streams filter.
     */
    static final class ProcessorsExtractor<T, R> implements io.reactivex.functions.Function {
        public static final ProcessorsExtractor INSTANCE = new ProcessorsExtractor();

        public final List<Processor> apply(Account account) {
            Intrinsics.checkParameterIsNotNull(account, "it");
            List<Processor> processors = Processors.Companion.parseString(account.getProcessors()).getProcessors();
            if (processors == null) {
                processors = kotlin.collections.CollectionsKt.emptyList();
            }
            return processors;
        }

        @Override
        public Object apply(Object o) {
            return apply((Account) o);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        // Overload taking Kotlin's default-constructor marker
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public RepositoryModule(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /**
     * Builds the pipeline shared by both required-field methods: filter the emitted processor list
     * by type, then map it to distinct required fields. Each upstream emission produces exactly
     * one downstream list, which may be empty.
     */
    private final Flowable<List<RequiredField>> requiredFieldsFor(String type, Flowable<List<Processor>> processors) {
        Flowable<List<RequiredField>> result = processors.map(new ProcessorTypeFilter(type)).map(RequiredFieldsMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "processors\n            .\u2026.distinct()\n            }");
        return result;
    }

    public final Flowable<Account> provideAccountObservable(AccountSwitcher accountSwitcher) {
        Intrinsics.checkParameterIsNotNull(accountSwitcher, "accountProvider");
        // Delegates to observeAccount. The processors and merchantDefinedFields methods accept a
        // Flowable<Account> of this kind as their input.
        return accountSwitcher.observeAccount();
    }

    /**
     * Passes the six collaborators to AccountSwitcher in the order they arrive. The labels in the
     * null checks differ from the parameter names, but each check guards its own argument, and any
     * null throws before construction.
     */
    public final AccountSwitcher createAccountProvider(CustomerSyncManager customerSyncManager, com.f2prateek.rx.preferences2.Preference<Long> preference, TransactionDatabaseHelper transactionDatabaseHelper, AccountTableBase accountTableBase, BillingRepository billingRepository, CredentialStore credentialStore) {
        Intrinsics.checkParameterIsNotNull(customerSyncManager, "syncProcessor");
        Intrinsics.checkParameterIsNotNull(preference, "actualAccountId");
        Intrinsics.checkParameterIsNotNull(transactionDatabaseHelper, "databaseOpenHelper");
        Intrinsics.checkParameterIsNotNull(accountTableBase, "accountNotifier");
        Intrinsics.checkParameterIsNotNull(billingRepository, "recurringSubscriptionsService");
        Intrinsics.checkParameterIsNotNull(credentialStore, "accountStore");
        return new AccountSwitcher(customerSyncManager, preference, transactionDatabaseHelper, accountTableBase, billingRepository, credentialStore);
    }

    public final CredentialStore createAccountStore(KeyValueStore keyValueStore) {
        Intrinsics.checkParameterIsNotNull(keyValueStore, "keyValueStore");
        return new KeyValueCredentialStore(keyValueStore);
    }

    /**
     * Gives the required fields of "cs" processors only. ccRequiredFields is identical except that
     * it uses the "cc" type.
     */
    public final Flowable<List<RequiredField>> csRequiredFields(Flowable<List<Processor>> processors) {
        Intrinsics.checkParameterIsNotNull(processors, "processors");
        return requiredFieldsFor("cs", processors);
    }

    public final Flowable<List<RequiredField>> ccRequiredFields(Flowable<List<Processor>> processors) {
        Intrinsics.checkParameterIsNotNull(processors, "processors");
        return requiredFieldsFor("cc", processors);
    }

    public final KeyValueStore createKeyValueStore(SharedPreferences sharedPreferences) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        return new SharedPreferencesStore(sharedPreferences);
    }

    public final Flowable<Boolean> hasProcessors(Flowable<List<Processor>> processors) {
        Intrinsics.checkParameterIsNotNull(processors, "processors");
        // Emits true when the current list has at least one "cs" processor. For example, [cc]
        // gives false and [cc, cs] gives true.
        Flowable<Boolean> result = processors.map(CsProcessorFilter.INSTANCE).map(NonEmptyPredicate.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "processors\n            .\u2026 .map { it.isNotEmpty() }");
        return result;
    }

    public final Flowable<List<ProfileMerchantDefinedField>> merchantDefinedFields(Flowable<Account> account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // For each account emission: parse the fields, fall back to an empty list, then sort
        // ascending by id.
        Flowable<List<ProfileMerchantDefinedField>> result = account.map(MerchantDefinedFieldsExtractor.INSTANCE).map(FieldIdSorter.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "account\n            .map\u2026elds.sortedBy { it.id } }");
        return result;
    }

    public final Flowable<List<Processor>> processors(Flowable<Account> account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // Each Account emission becomes its parsed processor list, which is empty when nothing
        // parses out. In that case hasProcessors emits false and both required-field streams emit
        // empty lists.
        Flowable<List<Processor>> result = account.map(ProcessorsExtractor.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "account.map {\n          \u2026ssors.orEmpty()\n        }");
        return result;
    }
}
