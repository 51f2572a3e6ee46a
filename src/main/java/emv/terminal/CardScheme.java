/*
 * Maps card identifiers to a fixed set of scheme constants, each built once while the class
 * initialises. The private constructor stores the numeric id and an AID prefix, loads inclusive
 * ranges over the first six PAN digits plus optional exclusion ranges, and then appends itself to
 * a shared instances list. Three static lookups resolve a scheme: forId by exact id, forAid by
 * upper-cased AID prefix, and forPan by walking that list in declaration order and taking the
 * first scheme whose ranges accept the PAN prefix. Static fields initialise top to bottom, so each
 * range array must stay declared above the constant that loads it.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

/**
 * Card issuer scheme definitions used during card identification.
 */

public class CardScheme {

	/**
	 * Registry of every constructed scheme in construction order, which gives forPan its
	 * precedence. It has no initialiser and is created by the first constructor call, which
	 * happens while VISA is being initialised.
	 */
	private static ArrayList<CardScheme> instances;

	/**
	 * Bounds are inclusive and apply to the first six PAN digits; a PAN starting 411111 falls in
	 * 400000-499999.
	 */
	private static final PanRange[] schemeOneRanges = { new PanRange(400000, 499999) };

	/** Visa. */
	public static final CardScheme VISA = new CardScheme(1);

	private static final PanRange[] schemeTwoRanges = {
		new PanRange(222100, 272099),
		new PanRange(510000, 559999)
	};

	/** Mastercard. */
	public static final CardScheme MASTERCARD = new CardScheme(2);

	private static final PanRange[] schemeThreeRanges = {
		new PanRange(500000, 509999),
		new PanRange(560000, 699999)
	};

	/**
	 * matchesPan checks these before schemeThreeRanges, so they are carved out of the broad
	 * 560000-699999 range and left to later schemes in the instances list; 601105, for example, is
	 * rejected here and matched by PULSE, whose ranges include 601100-601109.
	 */
	private static final PanRange[] schemeThreeExclusions = {
		new PanRange(300000, 305999),
		new PanRange(308800, 310299),
		new PanRange(311200, 312099),
		new PanRange(315800, 315999),
		new PanRange(333700, 334999),
		new PanRange(352800, 358999),
		new PanRange(360000, 369999),
		new PanRange(380000, 399999),
		new PanRange(601100, 601109),
		new PanRange(601120, 601149),
		new PanRange(601174, 601174),
		new PanRange(601177, 601179),
		new PanRange(601186, 601199),
		new PanRange(621094, 621094),
		new PanRange(622126, 622925),
		new PanRange(624000, 626999),
		new PanRange(628200, 628899),
		new PanRange(644000, 659999),
		new PanRange(810000, 817199),
		new PanRange(675924, 675924),
		new PanRange(675938, 675938),
		new PanRange(675940, 675940),
		new PanRange(675963, 675970),
		new PanRange(675976, 675976)
	};

	/** Mastercard. */
	public static final CardScheme MASTERCARD_SECONDARY = new CardScheme(3);

	private static final PanRange[] schemeFourRanges = {
		new PanRange(340000, 349999),
		new PanRange(370000, 379999)
	};

	/** AMEX. */
	public static final CardScheme AMEX = new CardScheme(4);

	/**
	 * Shares 300000-305999 with schemeSixRanges; JCB is constructed before DISCOVER, so forPan
	 * returns JCB for a prefix such as 301234.
	 */
	private static final PanRange[] schemeFiveRanges = {
		new PanRange(300000, 305999),
		new PanRange(308800, 310299),
		new PanRange(311200, 312099),
		new PanRange(315800, 315999),
		new PanRange(333700, 334999),
		new PanRange(352800, 358999)
	};

	/** JCB. */
	public static final CardScheme JCB = new CardScheme(5);

	private static final PanRange[] schemeSixRanges = {
		new PanRange(300000, 305999),
		new PanRange(309500, 309599),
		new PanRange(360000, 369999),
		new PanRange(380000, 399999)
	};

	/** Discover. */
	public static final CardScheme DISCOVER = new CardScheme(6);

	private static final PanRange[] schemeSevenRanges = {
		new PanRange(360000, 369999),
		new PanRange(380000, 399999),
		new PanRange(601100, 601109),
		new PanRange(601120, 601149),
		new PanRange(601174, 601174),
		new PanRange(601177, 601179),
		new PanRange(601186, 601199),
		new PanRange(621094, 621094),
		new PanRange(622126, 622925),
		new PanRange(624000, 626999),
		new PanRange(628200, 628899),
		new PanRange(644000, 659999),
		new PanRange(810000, 817199)
	};

	public static final CardScheme PULSE = new CardScheme(7);

	/**
	 * Ids from 8 upward have no case in loadRanges or aidPrefixFor, so they keep empty range lists
	 * and a null AID and never match in forPan; they are reached through forId, and SCHEME_12 also
	 * through forAid.
	 */
	public static final CardScheme SCHEME_8 = new CardScheme(8);

	public static final CardScheme SCHEME_9 = new CardScheme(9);

	public static final CardScheme SCHEME_10 = new CardScheme(10);

	public static final CardScheme SCHEME_11 = new CardScheme(11);

	public static final CardScheme SCHEME_12 = new CardScheme(12);

	public static final CardScheme SCHEME_100 = new CardScheme(100);

	public static final CardScheme SCHEME_101 = new CardScheme(101);

	public static final CardScheme SCHEME_1241 = new CardScheme(1241);

	public static final CardScheme SCHEME_3721 = new CardScheme(3721);

	public static final CardScheme SCHEME_9401 = new CardScheme(9401);

	public static final CardScheme SCHEME_9402 = new CardScheme(9402);

	/**
	 * These empty defaults remain for any id that loadRanges does not handle; an empty exclusions
	 * list lets matchesPan go straight to the ranges.
	 */
	private ArrayList<PanRange> ranges = new ArrayList<PanRange>();
	private ArrayList<PanRange> exclusions = new ArrayList<PanRange>();
	private int id;
	private String aid;

	/**
	 * Runs once per constant during static initialisation. loadRanges reads the static arrays, so
	 * the matching array must already be assigned, otherwise Arrays.asList receives null and
	 * throws.
	 */
	private CardScheme(int id) {
		this.id = id;
		this.aid = aidPrefixFor(id);

		loadRanges(id);

		// Lazy creation is needed because the constructor runs from static field initialisers;
		// registration order therefore equals the declaration order of the constants.
		if (instances == null) {
			instances = new ArrayList<CardScheme>();
		}
		instances.add(this);
	}

	/**
	 * Returns the constant whose id equals query, or null for any other id such as 0 or 13.
	 */
	static CardScheme forId(int query) {

		CardScheme result = null;

		if (query == VISA.getId()) {
			result = VISA;
		} else if (query == MASTERCARD.getId()) {
			result = MASTERCARD;
		} else if (query == MASTERCARD_SECONDARY.getId()) {
			result = MASTERCARD_SECONDARY;
		} else if (query == AMEX.id) {
			result =AMEX;
		} else if (query == JCB.getId()) {
			result = JCB;
		} else if (query == DISCOVER.getId()) {
			result = DISCOVER;
		} else if (query == PULSE.getId()) {
			result = PULSE;
		}  else if (query == SCHEME_8.getId()) {
			result = SCHEME_8;
		} else if (query == SCHEME_9.getId()) {
			result = SCHEME_9;
		} else if (query == SCHEME_10.getId()) {
			result = SCHEME_10;
		} else if (query == SCHEME_11.getId()) {
			result = SCHEME_11;
		} else if (query == SCHEME_12.getId()) {
			result = SCHEME_12;
		} else if (query == SCHEME_100.getId()) {
			result = SCHEME_100;
		} else if (query == SCHEME_101.getId()) {
			result = SCHEME_101;
		} else if (query == SCHEME_1241.getId()) {
			result = SCHEME_1241;
		} else if (query == SCHEME_3721.getId()) {
			result = SCHEME_3721;
		} else if (query == SCHEME_9401.getId()) {
			result = SCHEME_9401;
		} else if (query == SCHEME_9402.getId()) {
			result =SCHEME_9402;
		}

		return result;
	}

	/**
	 * Uses independent if statements rather than else-if, so a later check would win if two
	 * prefixes overlapped; with the current prefixes at most one matches. Returns null for null or
	 * unknown input. The accepted prefixes differ from getAid: MASTERCARD.getAid() gives
	 * A000000004, which does not start with A0000000041010 and so maps back to null.
	 */
	static CardScheme forAid(String query) {

		CardScheme result = null;
		if (query == null) {
			return result;
		}

		// Locale.US keeps upper-casing independent of the default locale, so lower-case input such
		// as a0000000031010 still matches the VISA prefix.
		String aid = query.toUpperCase(Locale.US);

		if (aid.startsWith("A000000003") ||
			aid.startsWith("A000000098") ||
			aid.startsWith("A000000241")) {
			result = VISA;
		}

		if (aid.startsWith("A0000000041010")) {
			result = MASTERCARD;
		}

		if (aid.startsWith("A0000000043060") ||
			aid.startsWith("A0000000042203")) {
			result = MASTERCARD_SECONDARY;
		}

		if (aid.startsWith("A000000025")) {
			result = AMEX;
		}

		if (aid.startsWith("A000000065")) {
			result = JCB;
		}

		if (aid.startsWith("A000000324")) {
			result = PULSE;
		}

		if (aid.startsWith("A000000152") ||
			aid.startsWith("A000000188")) {
			result = DISCOVER;
		}

		if (aid.startsWith("A0000003330101")) {
			result = SCHEME_12;
		}

		return result;
	}

	static CardScheme forPan(String pan) {
		CardScheme result = null;
		if (instances == null || pan == null) {
			return result;
		}
		try {
			// Needs at least six characters, because substring throws
			// StringIndexOutOfBoundsException for shorter input and only NumberFormatException is
			// caught; a prefix that Validator.isDigits rejects yields null.
			String temp = pan.substring(0, 6);
			if(Validator.isDigits(temp)) {
				int value = Integer.parseInt(temp);
				// The first match in registration order wins; 4111111111111111 gives 411111, which
				// VISA, registered first, accepts.
				Iterator iterator = instances.iterator();
				while (iterator.hasNext()) {
					CardScheme scheme = (CardScheme)iterator.next();
					if (scheme.matchesPan(value)) {
						result =scheme;
						break;
					}
				}
			}
		} catch (NumberFormatException e) {
			//Ignore
		}
		return result;
	}


	/**
	 * Copies each static array into a new ArrayList. Only id 3 also gets exclusions, and ids
	 * without a case keep the empty defaults.
	 */
	private void loadRanges(int cardSchemeId) {
		switch (cardSchemeId) {
			case 1:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeOneRanges));
				break;
			case 2:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeTwoRanges));
				break;
			case 3:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeThreeRanges));
				exclusions = new ArrayList<PanRange>(Arrays.asList(schemeThreeExclusions));
				break;
			case 4:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeFourRanges));
				break;
			case 5:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeFiveRanges));
				break;
			case 6:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeSixRanges));
				break;
			case 7:
				ranges = new ArrayList<PanRange>(Arrays.asList(schemeSevenRanges));
				break;
		}
	}

	/**
	 * Ids 2 and 3 share one prefix; ids outside 1 to 7 return null.
	 */
	private String aidPrefixFor(int cardSchemeId) {
		String result = null;

	    switch (cardSchemeId) {
	    case 1:
	        result = "A000000003";
	        break;
	    case 2:
	    case 3:
	        result = "A000000004";
	        break;
	    case 4:
	        result = "A000000025";
	        break;
	    case 5:
	        result = "A000000065";
	        break;
	    case 6:
	        result = "A000000152";
	        break;
	    case 7:
	        result = "A000000324";
	        break;
	    }

	    return result;
	}

	/**
	 * Compares ids rather than references; other must be non-null.
	 */
	boolean isSameScheme(CardScheme other) {
		return this.getId() == other.getId();
	}

	/**
	 * Exclusions are checked first, so they override any overlapping range; a scheme with no
	 * ranges never matches.
	 */
	boolean matchesPan(int panPrefix) {
		for (PanRange range : exclusions) {
			if (range.contains(panPrefix)) {
				return false;
			}
		}
		for (PanRange range : ranges) {
			if (range.contains(panPrefix)) {
				return true;
			}
		}
		return false;
	}

	public int getId() {
		return this.id;
	}

	public String getAid() {
		return this.aid;
	}

	/**
	 * Inclusive range over six-digit PAN prefixes; a single value is written with min equal to
	 * max, as in 601174-601174.
	 */
	private static class PanRange {
		int min;
		int max;

		/**
		 * A reversed pair throws while the static arrays are being built, which stops CardScheme
		 * from initialising at all.
		 */
		PanRange(int min, int max) {
			if (min <= max) {
				this.min = min;
				this.max = max;
			} else {
				throw new AssertionError("Range Min is greater than Range Max");
			}
		}

		boolean contains(int pan) {
			return pan >= min && pan <= max;
		}
	}
}
