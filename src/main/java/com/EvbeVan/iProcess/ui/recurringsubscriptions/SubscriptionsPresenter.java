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

import kotlin.a0.k_2;
import l.a.e0.g;
import l.a.e0.j;
import l.a.h;
import l.a.v;

/**
 * Builds the sectioned subscription list and an empty-state flag. recurringSubscriptionsService
 * must be injected first.
 */
public final class SubscriptionsPresenter extends BaseViewModel {
    public BillingRepository recurringSubscriptionsService;

    private final l.a.j0.a<Boolean> emptyStateProcessor;

    public final v<List<Subscription>> fetchSubscriptions() {
        // On failure, the empty flag follows the subscriptions already held by the repository, so
        // stale data is not reported as empty. On success it follows the fetched list.
        v subscriptionsRequest = ((BillingRepository)recurringSubscriptionsService).fetchSubscriptions().x(l.a.k0.a.b()).q(l.a.b0.c.a.a()).i((g)(new g<Throwable>() {
            @Override
            public final void f(Throwable error) {
                List cachedSubscriptions = SubscriptionsPresenter.this.getCachedSubscriptions();
                SubscriptionsPresenter.this.emptyStateProcessor.o0(cachedSubscriptions.isEmpty());
            }
        })).k((g)(new g<List<Subscription>>() {
            @Override
            public final void f(List<Subscription> it) {
                // A null result is treated as an empty list.
                List subscriptions = it != null?(List)it: k_2.e();
                SubscriptionsPresenter.this.emptyStateProcessor.o0(((List)subscriptions).isEmpty());
            }
        }));
        kotlin.f0.d.j.b(subscriptionsRequest, "recurringSubscriptionsSe…ions.isEmpty())\n        }");
        return subscriptionsRequest;
    }

    private final List<Subscription> getCachedSubscriptions() {
        return ((BillingRepository)recurringSubscriptionsService).getSubscriptionsProcessor().n0() ? (List)((BillingRepository)recurringSubscriptionsService).getSubscriptionsProcessor().d() : k_2.e();
    }

    // letters sort first; every other section character is pushed behind them
    private final int computeSortOrder(char sec) {
        int order;
        if(!Character.isLetter(sec)) {
            // Example: '#' is 35, so its order is 157. That is past both 'Z' (90) and 'z' (122),
            // so '#' follows every ASCII letter.
            order = sec + 122;
        } else {
            order = sec;
        }
        return order;
    }

    /**
     * Examples: last "smith" gives 'S'; last empty and first "ann" gives 'A'; last "3M" gives '#';
     * both empty gives '#'.
     */
    private final char computeSectionLetter(Subscription it) {
        String name = it.getFirstName();
        String firstName = name != null?name: "";
        name = it.getLastName();
        String lastName = name != null?name: "";
        // The length checks come first so charAt(0) is never called on an empty string.
        if((lastName.length() == 0 && firstName.length() == 0) || (lastName.length() == 0 && Character.isDigit(firstName.charAt(0)))) {
            return '#';
        } else {
            char letter;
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

    public final h<List<SubscriptionsListAdapter.ListItem>> observeSections() {

        // Each repository emission is grouped by section letter and sorted, then flattened into
        // header-plus-rows items.
        h sections = ((BillingRepository)recurringSubscriptionsService).getSubscriptionsProcessor().e0(l.a.k0.a.b()).M((j)(new j<List<Subscription>, Map<Character, List<Subscription>>>() {
            @Override
            public final Map<Character, List<Subscription>> apply(List<Subscription> it) {
                kotlin.f0.d.j.c(it, "it");
                // A section's list is created on the first subscription that maps to it. Later
                // ones append in input order, and buildListItems re-sorts them.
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
        })).M((j)(new j<Map<Character, List<Subscription>>, List<SubscriptionsListAdapter.ListItem>>() {
            @Override
            public final List<SubscriptionsListAdapter.ListItem> apply(Map<Character, List<Subscription>> it) {
                kotlin.f0.d.j.c(it, "it");
                Set<Character> keys = it.keySet();
                // Sections are ordered by computeSortOrder, not raw char value. The comparator
                // never returns equal for distinct keys, because computeSortOrder maps distinct
                // chars to distinct ints.
                Iterable sortedSections = k_2.p0(keys, new Comparator<Character>() {
                    @Override
                    public final int compare(Character first, Character second) {
                        Integer firstOrder = computeSortOrder(first.charValue());
                        Integer secondOrder = computeSortOrder(second.charValue());
                        return kotlin.b0.a.a(firstOrder, secondOrder);
                    }
                });
                ArrayList<SubscriptionsListAdapter.SectionHeaderItem> headers = new ArrayList<>(k_2.o(sortedSections, 10));
                for(Character section : (Iterable<Character>) sortedSections) {
                    headers.add(new SubscriptionsListAdapter.SectionHeaderItem(section.charValue()));
                }
                Collection<List> groups = new ArrayList<>(k_2.o(headers, 10));
                for(SubscriptionsListAdapter.SectionHeaderItem header : headers) {
                    List rest = (List) it.get(header.getLetter());
                    if(rest == null) {
                        rest = k_2.e();
                    }

                    List sectionItems = buildListItems(rest);
                    // The header goes in front of its rows, so buildListItems must return a
                    // mutable list.
                    sectionItems.add(0, header);
                    groups.add(sectionItems);
                }
                return k_2.r(groups);
            }
        })).z((g)(new g<List<SubscriptionsListAdapter.ListItem>>() {
            @Override
            public final void f(List<SubscriptionsListAdapter.ListItem> it) {
                // The flat list is empty only when there are no subscriptions, because every
                // section carries a header.
                emptyStateProcessor.o0(it.isEmpty());
            }
        }));
        kotlin.f0.d.j.b(sections, "recurringSubscriptionsSe….isEmpty())\n            }");
        return sections;
    }


    private final List<SubscriptionsListAdapter.ListItem> buildListItems(List<Subscription> listItems){
        // Rows sort by lowercased last name followed by first name, with no separator. For
        // example, "Li"/"Ann" becomes "liann".
        Iterable sorted = k_2.p0(listItems, new Comparator<Subscription>() {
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

                // Locale.ROOT keeps lowercasing the same on every device locale, so the order does
                // not shift with the user's language.
                Locale locale = Locale.ROOT;
                kotlin.f0.d.j.b(locale, "Locale.ROOT");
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

                return kotlin.b0.a.a(firstKey, secondKey);
            }
        });
        Collection items = (Collection)(new ArrayList(k_2.o(sorted, 10)));
        Iterator iterator = sorted.iterator();

        while(iterator.hasNext()) {
            Subscription subscription = (Subscription)iterator.next();
            items.add(new SubscriptionsListAdapter.SubscriptionItem(subscription));
        }

        return k_2.z0(items);
    }

    public final h<Integer> observeEmptyState() {

        // The flag maps to a visibility code. The Boolean.FALSE passed in the constructor maps to
        // 8.
        h emptyState = this.emptyStateProcessor.M((j)VisibilityMapper.INSTANCE).e0(l.a.k0.a.b());
        kotlin.f0.d.j.b(emptyState, "showEmptyListTextProcess…scribeOn(Schedulers.io())");
        return emptyState;
    }

    public SubscriptionsPresenter() {
        // Starts as not empty, so the empty view is not shown before any data arrives.
        l.a.j0.a processor = l.a.j0.a.l0(Boolean.FALSE);
        kotlin.f0.d.j.b(processor, "BehaviorProcessor.createDefault<Boolean>(false)");
        this.emptyStateProcessor = processor;
    }
}
