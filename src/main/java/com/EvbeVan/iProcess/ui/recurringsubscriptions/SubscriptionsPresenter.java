/*
 * Builds the sectioned subscriptions list and its empty-state visibility from the billing
 * repository. fetchSubscriptions refreshes from the network, while observeSections turns each list
 * the repository emits into headers and rows, one section character per subscription. Both paths
 * write the same emptyStateProcessor, which observeEmptyState maps to a visibility value, so
 * whichever emitted last decides whether the empty view shows. SubscriptionsPresenterInjector sets
 * the repository after construction, and it is needed before any list call.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionsPresenter extends BaseViewModel {
    /**
     * Set through SubscriptionsPresenterInjector and null until then.
     */
    public BillingRepository recurringSubscriptionsService;

    /**
     * True when the empty view should show. It starts false, so the empty view stays hidden until
     * a fetch or list says otherwise.
     */
    private final BehaviorProcessor<Boolean> emptyStateProcessor;

    public final Single<List<Subscription>> fetchSubscriptions() {
        // The fetch runs on io, and the side effects below run on the main thread because
        // observeOn precedes them.
        Single subscriptionsRequest = ((BillingRepository)recurringSubscriptionsService).fetchSubscriptions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError((Consumer)(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // A failed refresh shows the empty view only when the cache holds no subscriptions
                // either.
                List cachedSubscriptions = SubscriptionsPresenter.this.getCachedSubscriptions();
                SubscriptionsPresenter.this.emptyStateProcessor.offer(cachedSubscriptions.isEmpty());
            }
        })).doOnSuccess((Consumer)(new Consumer<List<Subscription>>() {
            @Override
            public final void accept(List<Subscription> it) {
                // A null result is treated as an empty list.
                List subscriptions = it != null?(List)it: CollectionsKt.emptyList();
                SubscriptionsPresenter.this.emptyStateProcessor.offer(((List)subscriptions).isEmpty());
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(subscriptionsRequest, "recurringSubscriptionsSe…ions.isEmpty())\n        }");
        return subscriptionsRequest;
    }

    /**
     * hasValue is checked first so blockingFirst returns the current list immediately instead of
     * waiting. Before any list arrives, the result is empty.
     */
    private final List<Subscription> getCachedSubscriptions() {
        return ((BillingRepository)recurringSubscriptionsService).getSubscriptionsProcessor().hasValue() ? (List)((BillingRepository)recurringSubscriptionsService).getSubscriptionsProcessor().blockingFirst() : CollectionsKt.emptyList();
    }

    // letters sort first; every other section character is pushed behind them
    private final int computeSortOrder(char sec) {
        int order;
        if(!Character.isLetter(sec)) {
            // For example, '#' (35) becomes 157, which sorts after 'Z' (90) and 'z' (122).
            order = sec + 122;
        } else {
            order = sec;
        }
        return order;
    }

    /**
     * Takes the upper-cased first character of the last name, falling back to the first name when
     * the last name is empty. A leading digit in the name used, or two empty names, gives '#', and
     * null names count as empty. For example, last "smith" gives 'S', first "anna" with no last
     * name gives 'A', and first "7up" alone gives '#'.
     */
    private final char computeSectionLetter(Subscription it) {
        String name = it.getFirstName();
        String firstName = name != null?name: "";
        name = it.getLastName();
        String lastName = name != null?name: "";
        if((lastName.length() == 0 && firstName.length() == 0) || (lastName.length() == 0 && Character.isDigit(firstName.charAt(0)))) {
            return '#';
        } else {
            char letter;
            // Reaching here with an empty last name means the first name is non-empty and has no
            // leading digit, so charAt(0) is in range.
            if(lastName.length() == 0) {
                letter = Character.toUpperCase(firstName.charAt(0));
            } else if(Character.isDigit(lastName.charAt(0))) {
                letter = '#';
            } else {
                letter = Character.toUpperCase(lastName.charAt(0));
            }

            return letter;
        }
    }

    public final Flowable<List<SubscriptionsListAdapter.ListItem>> observeSections() {

        // Stage one groups subscriptions by section character. LinkedHashMap keeps sections in
        // first-seen order, which the next stage replaces by sorting.
        Flowable sections = ((BillingRepository)recurringSubscriptionsService).getSubscriptionsProcessor().subscribeOn(Schedulers.io()).map((Function)(new Function<List<Subscription>, Map<Character, List<Subscription>>>() {
            @Override
            public final Map<Character, List<Subscription>> apply(List<Subscription> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Map<Character, List<Subscription>> grouped = new LinkedHashMap<>();
                Iterator<Subscription> iterator = it.iterator();
                while(iterator.hasNext()) {
                    Subscription subscription = iterator.next();
                    Character section = computeSectionLetter(subscription);
                    List<Subscription> group = grouped.get(section);
                    if(group == null) {
                        group = new ArrayList<>();
                        grouped.put(section, group);
                    }
                    group.add(subscription);
                }
                return grouped;
            }
        })).map((Function)(new Function<Map<Character, List<Subscription>>, List<SubscriptionsListAdapter.ListItem>>() {
            @Override
            public final List<SubscriptionsListAdapter.ListItem> apply(Map<Character, List<Subscription>> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Set<Character> keys = it.keySet();
                // Keys are ordered by computeSortOrder, so letter sections come before '#' and
                // other non-letter sections.
                Iterable sortedSections = CollectionsKt.sortedWith(keys, new Comparator<Character>() {
                    @Override
                    public final int compare(Character first, Character second) {
                        Integer firstOrder = computeSortOrder(first.charValue());
                        Integer secondOrder = computeSortOrder(second.charValue());
                        return ComparisonsKt.compareValues(firstOrder, secondOrder);
                    }
                });
                ArrayList<SubscriptionsListAdapter.HeaderItem> headers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedSections, 10));
                for(Character section : (Iterable<Character>) sortedSections) {
                    headers.add(new SubscriptionsListAdapter.HeaderItem(section.charValue()));
                }
                Collection<List> groups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(headers, 10));
                for(SubscriptionsListAdapter.HeaderItem header : headers) {
                    // An absent group yields an empty list, which gives a header with no rows.
                    List rest = (List) it.get(header.getValue());
                    if(rest == null) {
                        rest = CollectionsKt.emptyList();
                    }

                    List sectionItems = buildListItems(rest);
                    sectionItems.add(0, header);
                    groups.add(sectionItems);
                }
                // For example, Smith Bob, Adams Carl and a first name "7up" with no last name give
                // [header A, Adams, header S, Smith, header #, 7up].
                return CollectionsKt.flatten((Iterable) groups);
            }
        })).doOnNext((Consumer)(new Consumer<List<SubscriptionsListAdapter.ListItem>>() {
            @Override
            public final void accept(List<SubscriptionsListAdapter.ListItem> it) {
                // Every section adds a header, so the flattened list is empty only when the
                // repository list is empty.
                emptyStateProcessor.offer(it.isEmpty());
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(sections, "recurringSubscriptionsSe….isEmpty())\n            }");
        return sections;
    }


    /**
     * Sorts one section by lower-cased last name followed by first name, using Locale.ROOT so the
     * order does not depend on the device language, then wraps each subscription in a row item.
     * The names are joined without a separator, so last "Liz" first "Ann" ("lizann") sorts before
     * last "Li" first "Zoe" ("lizoe").
     */
    private final List<SubscriptionsListAdapter.ListItem> buildListItems(List<Subscription> listItems){
        Iterable sorted = CollectionsKt.sortedWith(listItems, new Comparator<Subscription>() {
            @Override
            public final int compare(Subscription first, Subscription second) {
                String lastName = first.getLastName();
                if(lastName == null) {
                    lastName = "";
                }

                String firstName = first.getFirstName();
                if(firstName == null) {
                    firstName = "";
                }

                Locale locale = Locale.ROOT;
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ROOT");
                String firstKey = lastName.toLowerCase(locale) + firstName.toLowerCase(locale);

                String otherLastName = second.getLastName();
                if(otherLastName == null) {
                    otherLastName = "";
                }

                String otherFirstName = second.getFirstName();
                if(otherFirstName == null) {
                    otherFirstName = "";
                }

                String secondKey = otherLastName.toLowerCase(locale) + otherFirstName.toLowerCase(locale);

                return ComparisonsKt.compareValues(firstKey, secondKey);
            }
        });
        Collection items = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10)));
        Iterator iterator = sorted.iterator();

        while(iterator.hasNext()) {
            Subscription subscription = (Subscription)iterator.next();
            items.add(new SubscriptionsListAdapter.SubscriptionItem(subscription));
        }

        // Returned as a mutable list because observeSections inserts the section header at index
        // 0.
        return CollectionsKt.toMutableList(items);
    }

    public final Flowable<Integer> observeEmptyState() {

        // Emits the mapped visibility for the current flag on subscription and again for every
        // later change.
        Flowable emptyState = this.emptyStateProcessor.map((Function)VisibilityMapper.INSTANCE).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(emptyState, "showEmptyListTextProcess…scribeOn(Schedulers.io())");
        return emptyState;
    }

    public SubscriptionsPresenter() {
        BehaviorProcessor processor = BehaviorProcessor.createDefault(Boolean.FALSE);
        Intrinsics.checkExpressionValueIsNotNull(processor, "BehaviorProcessor.createDefault<Boolean>(false)");
        this.emptyStateProcessor = processor;
    }
}
