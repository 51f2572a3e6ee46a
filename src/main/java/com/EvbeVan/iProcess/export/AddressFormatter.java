package com.EvbeVan.iProcess.export;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Short forms of address parts for one-line display, e.g. "Austin, TX".
 */
public final class AddressFormatter {

    private static final String[] US_STATES = {
            "ALABAMA", "AL", "ALASKA", "AK", "ARIZONA", "AZ", "ARKANSAS", "AR", "CALIFORNIA", "CA",
            "COLORADO", "CO", "CONNECTICUT", "CT", "DELAWARE", "DE", "DISTRICT OF COLUMBIA", "DC",
            "FLORIDA", "FL", "GEORGIA", "GA", "HAWAII", "HI", "IDAHO", "ID", "ILLINOIS", "IL",
            "INDIANA", "IN", "IOWA", "IA", "KANSAS", "KS", "KENTUCKY", "KY", "LOUISIANA", "LA",
            "MAINE", "ME", "MARYLAND", "MD", "MASSACHUSETTS", "MA", "MICHIGAN", "MI", "MINNESOTA", "MN",
            "MISSISSIPPI", "MS", "MISSOURI", "MO", "MONTANA", "MT", "NEBRASKA", "NE", "NEVADA", "NV",
            "NEW HAMPSHIRE", "NH", "NEW JERSEY", "NJ", "NEW MEXICO", "NM", "NEW YORK", "NY",
            "NORTH CAROLINA", "NC", "NORTH DAKOTA", "ND", "OHIO", "OH", "OKLAHOMA", "OK", "OREGON", "OR",
            "PENNSYLVANIA", "PA", "RHODE ISLAND", "RI", "SOUTH CAROLINA", "SC", "SOUTH DAKOTA", "SD",
            "TENNESSEE", "TN", "TEXAS", "TX", "UTAH", "UT", "VERMONT", "VT", "VIRGINIA", "VA",
            "WASHINGTON", "WA", "WEST VIRGINIA", "WV", "WISCONSIN", "WI", "WYOMING", "WY",
            "PUERTO RICO", "PR", "GUAM", "GU", "VIRGIN ISLANDS", "VI"};

    private static final Map<String, String> STATE_CODES = new HashMap<>();

    static {
        for (int i = 0; i < US_STATES.length; i += 2) {
            STATE_CODES.put(US_STATES[i], US_STATES[i + 1]);
        }
    }

    private AddressFormatter() {
    }

    /**
     * A US state name gives its two-letter code ("texas" gives "TX") and a typed code is
     * upper-cased ("tx" gives "TX"). Anything else is returned trimmed, and null gives "".
     */
    public static String formatState(String state) {
        if (state == null) {
            return "";
        }
        String trimmed = state.trim().replaceAll("\\s+", " ");
        String upper = trimmed.toUpperCase(Locale.ROOT);
        String code = STATE_CODES.get(upper);
        if (code != null) {
            return code;
        }
        return trimmed.length() <= 3 ? upper : trimmed;
    }
}
