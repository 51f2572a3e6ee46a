/*
 * Holds the merchant accounts read from XML and picks one for a payment. parse fills accounts from
 * MerchantAccount elements, and each lookup then scans that list in order. selectAccount sends
 * card payments through the name lookup and other payment types through the method lookup, falling
 * back to the first account. groupTagsByMethod reads the same list to collect currencies per
 * payment type.
 */
package emv.terminal;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class MerchantAccountSet {
	/**
	 * Kept in document order; parseXml replaces it with a new list, and selectAccount uses index 0
	 * as its fallback.
	 */
	ArrayList<MerchantConfig> accounts = new ArrayList<>();

	/**
	 * Adds each of the account's currencies not already in tagList, so duplicates are judged by
	 * Currency2 equality.
	 */
	private HashSet<Currency2> addMatchingTags(PaymentType method, MerchantConfig account, HashSet<Currency2> tagList) {
		for (Currency2 cursor : account.currencies) {
			if (!tagList.contains(cursor))
				tagList.add(cursor);
		}

		return tagList;
	}

	static MerchantAccountSet parse(String xmlData) {
		MerchantAccountSet acc = new MerchantAccountSet();
		// Null means the XML or an account failed to parse; a document with no MerchantAccount
		// elements gives an empty set instead.
		return acc.parseXml(xmlData) ? acc : null;
	}

	MerchantConfig findAccountByMode(CardScheme mode) {
		for (MerchantConfig acc : accounts) {
			if (acc.supportsScheme(mode))
				return acc;
		}

		return null;
	}

	/**
	 * Find the first account supporting the given payment type, with an optional
	 * currency which, if not null, will be used to check the account is built
	 * for that currency.
	 */
	MerchantConfig findAccountByMethod(PaymentType pmType, Currency2 filterCurrency) {
		for (MerchantConfig acc : accounts) {
			if (!acc.supportsPaymentType(pmType))
				continue;

			if (filterCurrency == null || acc.supportsCurrency(filterCurrency))
				return acc;
		}

		return null;
	}

	MerchantConfig findAccountByNames(String cardSchemeName, String schemeName, Currency2 filterCurrency) {
		MerchantConfig result = null;

		for (int i = 0; i < accounts.size(); i++) {
			MerchantConfig item = accounts.get(i);

			// Keeps the latest account matching either name, and stops early once that account
			// supports filterCurrency or no filter is given. Example: A matches in EUR, B matches
			// in GBP; filter GBP gives B, and filter USD also gives B, the last name match.
			if (item.supportsSchemeName(cardSchemeName) || item.hasSchemeName(schemeName))
				result = item;

			if ((result != null &&
					(filterCurrency != null &&
							result.supportsCurrency(filterCurrency) ||
							filterCurrency == null)))
				break;
		}

		return result;
	}

	MerchantConfig selectAccount(String cardSchemeName, String schemeName, PaymentType method, Currency2 filterCurrency) {
		// With a single account every argument is ignored. With none, get(0) below throws
		// IndexOutOfBoundsException, so callers need at least one account.
		if (accounts.size() == 1)
			// Nothing to choose from. Return the one and only option
			return accounts.get(0);
		else {
			// Look up a matching account, falling back to the first one
			MerchantConfig result = null;

			for (int i = 0; i < accounts.size(); i++) {
				MerchantConfig item = accounts.get(i);
				if (method == PaymentType.Card)
					result = findAccountByNames(cardSchemeName, schemeName, filterCurrency);
				else
					result = findAccountByMethod(method, filterCurrency);

				if ((result != null &&
						(filterCurrency != null &&
								result.supportsCurrency(filterCurrency) ||
								filterCurrency == null)))
					break;
			}

			// Card lookups can return a name match that lacks filterCurrency, and it is kept;
			// other types return null without a currency match and fall back here.
			if (result == null)
				result = accounts.get(0);

			return result;
		}
	}

	/**
	 * Group the currencies of the various accounts by payment type.
	 */
	public HashMap<PaymentType, ArrayList<Currency2>> groupTagsByMethod() {
		HashMap<PaymentType, ArrayList<Currency2>> grouped = new HashMap<>();

		// All three keys always exist, so Card, Cash and Cheque can be read without a null check
		// even when no account qualifies.
		grouped.put(PaymentType.Card, new ArrayList<>());
		grouped.put(PaymentType.Cash, new ArrayList<>());
		grouped.put(PaymentType.Cheque, new ArrayList<>());

		if (accounts == null || accounts.size() == 0)
			return grouped;

		for (MerchantConfig acc : accounts) {
			if (acc.currencies == null || acc.currencies.size() == 0 ||
					acc.cardSchemes == null || acc.cardSchemes.size() == 0)
				continue;

			boolean currencyCurrency = false;
			boolean chequeCurrency = false;
			boolean cardCurrency = false;

			// Add the account's currencies to each payment type at most once
			for (int i = 0; i < acc.cardSchemes.size(); i++) {
				// SCHEME_9401 maps to Cash, SCHEME_9402 to Cheque and any other device id to Card;
				// the flags stop an account with several schemes from merging its currencies
				// twice.
				if (acc.cardSchemes.get(i).getDeviceId() == CardScheme.SCHEME_9401) {
					if (!currencyCurrency) {
						HashSet<Currency2> methodTags = addMatchingTags(PaymentType.Cash, acc, new HashSet<>(grouped.get(PaymentType.Cash)));
						// Rebuilding from a HashSet drops duplicates across accounts but leaves
						// the list order unspecified.
						grouped.put(PaymentType.Cash, new ArrayList<>(methodTags));
						currencyCurrency = true;
					}
				} else if (acc.cardSchemes.get(i).getDeviceId() == CardScheme.SCHEME_9402) {
					if (!chequeCurrency) {
						HashSet<Currency2> methodTags = addMatchingTags(PaymentType.Cheque, acc, new HashSet<>(grouped.get(PaymentType.Cheque)));
						grouped.put(PaymentType.Cheque, new ArrayList<>(methodTags));
						chequeCurrency = true;
					}
				} else {
					if (!cardCurrency) {
						HashSet<Currency2> methodTags = addMatchingTags(PaymentType.Card, acc, new HashSet<>(grouped.get(PaymentType.Card)));
						grouped.put(PaymentType.Card, new ArrayList<>(methodTags));
						cardCurrency = true;
					}
				}
			}
		}

		return grouped;
	}

	boolean parseXml(String mxlData) {
		try {
			accounts = new ArrayList<>();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(mxlData));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase("MerchantAccount")) {
						// Parse the merchant account contents
						MerchantConfig m = new MerchantConfig();
						// The MerchantConfig reads its element's events from the shared parser; on
						// failure this returns false, with accounts holding those read so far.
						if (!m.parseMerchantAccount(xpp))
							return false;

						accounts.add(m);
					}
				}

				eventType = xpp.next();
			}

			return true;
		} catch (XmlPullParserException | IOException e) {
			return false;
		}
	}

	DeviceRecord getAccountConfig(CardScheme cardScheme) {
		for (MerchantConfig acc : accounts) {
			if (!acc.supportsScheme(cardScheme))
				continue;

			// Returns from the first supporting account even if findScheme gives null there; later
			// accounts are not tried.
			return acc.findScheme(cardScheme);
		}

		return null;
	}}
