/*
 * Converts between two text timestamp forms and applies the offline limits from TerminalSettings
 * and OfflineStore. The two forms are local "dd/MM/yyyy HH:mm:ss" and UTC "yyyy-MM-dd-HH-mm-ss".
 * The limit checks decide whether another offline request fits the stored count and amount limits,
 * and whether a queued Transaction has outlived its storage or retry period. It also builds a
 * short Luhn-checked code from a UTC timestamp and an amount.
 */
package emv.terminal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 	Date time utility
 */
class DateUtils {

	private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
	private static final Locale usLocale = Locale.US;

	/**
	 * No time zone is set, so the text is read in the JVM default zone; a parse failure becomes
	 * IllegalArgumentException, keeping the original as the cause.
	 */
	static Date parseDateTime(String dateString) {

		try {
			return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", usLocale).parse(dateString);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Date string must be in \"dd/MM/yyyy HH:mm:ss\" format, could not parse: " + dateString, e);
		}
	}

	static Date parseUtc(String utcString) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", usLocale);
			sdf.setTimeZone(utcZone);
			return sdf.parse(utcString);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Date string must be in \"yyyy-MM-dd-HH-mm-ss\" format, could not parse: " + utcString, e);
		}
	}

	static String convertFromUtc(String utcString) {

		Date date = parseUtc(utcString);
		return formatDateTime(date);
	}

	static String convertToUtc(String dateString) {

		Date date = parseDateTime(dateString);
		return formatUtc(date);
	}

	static String formatDateTime(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", usLocale).format(date);
	}

	/**
	 * The input is read as default-zone local time and written back as UTC in the same pattern, so
	 * the clock value shifts by the zone offset.
	 */
	static String formatDateTimeUtc(String dateString) {

    Date date = parseDateTime(dateString);
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", usLocale);
    format.setTimeZone(utcZone);

    return format.format(date);
	}

	/**
	 * A limit of -1 means no count limit. Otherwise there must be room for at least one more
	 * pending request: limit 5 with 4 pending passes, but 5 pending fails. The amount limit must
	 * then pass too.
	 */
	static boolean isWithinStoredLimit(String amount) throws ConfigException {

		TerminalSettings config = TerminalSettings.getInstance();
    OfflineStore data = OfflineStore.getInstance();

	  int storedLimit = config.getOfflineStoredRequestsLimit();

	  long currentTotal = 0;

	  if (storedLimit != -1) {

	    currentTotal = data.getPendingCount2();
	  }

	  if (storedLimit == -1 || (storedLimit - currentTotal) >= 1) {

	    return isWithinAmountLimit(amount);
	  }

		return false;
	}

	/**
	 * -1 disables the check. Otherwise the remaining allowance must cover the amount: with limit
	 * 10000 and 7500 pending, "2500" passes and "2501" fails. A non-numeric amount throws
	 * NumberFormatException.
	 */
	static boolean isWithinAmountLimit(String amount) throws ConfigException {

		TerminalSettings config = TerminalSettings.getInstance();
    OfflineStore data = OfflineStore.getInstance();

    int amountLimit = config.getOfflineAmountLimit();

    if (amountLimit == -1) {

      return true;
    }

    long currentTotal = data.getPendingTotal2();

    return amountLimit - currentTotal >= Long.parseLong(amount);
	}

	/**
	 * The transaction name holds its UTC timestamp. Elapsed time is cut to whole seconds and must
	 * strictly exceed the period, which is taken from the deferred-auth setting for DeferredAuth
	 * transactions.
	 */
	static boolean isDateTimeExpired(Transaction q) {

	  String dateAndTime = q.getName();

	  if (dateAndTime == null) {

	    throw new IllegalArgumentException("dateAndTime should not be null");
	  }

	  Date receiptDate = parseUtc(dateAndTime);

	  Date now = new Date();

	  long storageLimit = TerminalSettings.getInstance().getOfflineStorageLimit();

	  if (q.getSource() == RequestType.DeferredAuth) {

	    storageLimit = TerminalSettings.getInstance().getDeferredAuthRequestPeriod();
	  }

	  long elapsedTime = now.getTime() - receiptDate.getTime();
	  return ((elapsedTime / 1000) > storageLimit);
	}

	/**
	 * A missing or empty code counts as already expired, so such a transaction is treated as due
	 * for retry.
	 */
	static boolean isCodeExpired(Transaction q) {

	  String code = q.getCode();

	  if (code == null || code.length() == 0) {

	    return true;
	  }

	  Date codeDateUtc = parseUtc(code);

	  Date now = new Date();

	  long retryPeriod = TerminalSettings.getInstance().getOfflineRequestRetryPeriod();

	  if (q.getSource() == RequestType.DeferredAuth) {

	    retryPeriod = TerminalSettings.getInstance().getDeferredAuthDeclineRetryPeriod();
	  }

	  long elapsedTime = now.getTime() - codeDateUtc.getTime();
	  return ((elapsedTime / 1000) > retryPeriod);
	}

	static boolean hasAlreadyVoided(GatewayResponse d) {

	  if (d == null) {

	    return false;
	  }

	  if (d.getReceipts().size() > 0) {

	    for (NamedValue ri : d.getReceipts()) {

	      if (ri.getName() == ErrorCode2.transactionAlreadyVoided.getName()) {

	        return true;
	      }
	    }
	  }

	  return false;
	}

	static boolean hasNotAllowed(GatewayResponse d) {

	  if (d == null) {

	    return false;
	  }

    if (d.getReceipts().size() > 0) {

      for (NamedValue ri : d.getReceipts()) {

        if (ri == ErrorCode2.notAllowed) {

          return true;
        }
      }
    }

    return false;
	}

	static boolean isLessThan(String amount, int min) {

	  long value = Long.parseLong(amount);

	  return value < min;
	}

	/**
	 * Adds the timestamp's minutes and seconds to the amount's last four digits, fixes the sum to
	 * four digits and appends a Luhn digit. For example, 12:34 and "98765" give 1234 + 8765 =
	 * 9999, with check digit 4, so the result is "99994". For a PAN starting with 34 or 37, only
	 * the last digit is kept, giving "94". A sum such as 15958 keeps "5958".
	 */
	static String computeLuhnSegment(String utcDate, String amount, String pan) {

	  String value = utcDate;

	  // What we are doing here is extracting last part of the timestamp
	  // We keep the minutes and seconds from the timestamp. We then
	  // add them together with part of the amount and then run a LUHN
	  // check digit calc on the result.

	  value = formatMinutesSeconds(utcDate);

	  int timePart = Integer.parseInt(value);

	  if (amount.length() > 4) {

	    amount = amount.substring(amount.length() - 4);
	  }

	  int amountPart = Integer.parseInt(amount);

	  value = "" + (timePart + amountPart);

	  // For digit calculation we need a 4 digit string - but the amount may bring the value over 4 digits
	  if (value.length() < 4) {
	    while (value.length() < 4) {
	      // Padding to four if total is less than 4
	      value = "0" + value;
	    }
	  } else if (value.length() > 4) {
	    // Keep only the last four digits
	    value = value.substring(value.length() - 4);
	  }

	  String checkDigit = computeLuhnCheckDigit(value);

	  // Append the LUHN check digit; for PANs starting with 34 or 37 only the last digit of the value is kept
	  value = (pan != null && pan.length() > 0 && (pan.startsWith("34") || pan.startsWith("37")) ? value.substring(value.length() - 1) : value) + checkDigit;

	  return value;
	}

	/**
	 * Produces the same UTC pattern that parseUtc reads, so the two round-trip.
	 */
	static String formatUtc(Date date) {

	  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", usLocale);
	  format.setTimeZone(utcZone);

	  return format.format(date);
	}

  /**
   * Any non-digit character makes Integer.parseInt throw NumberFormatException.
   */
  private static int[] toDigits(String input) {

    int[] output = new int[input.length()];
    for (int i = 0; i < input.length(); ++i) {
      output[i] = Integer.parseInt(input.charAt(i) + "");
    }
    return output;
  }

  /**
   * Minutes and seconds are read in UTC, so a time of :07:05 gives "0705", which the caller parses
   * as 705.
   */
  private static String formatMinutesSeconds(String utcDate) {

    Date tempDate = parseUtc(utcDate);

    TimeZone tz = utcZone;
    Locale usLoc = usLocale;

    Calendar calendar = Calendar.getInstance(tz, usLoc);
    calendar.setTime(tempDate);

    SimpleDateFormat format = new SimpleDateFormat("mmss", usLoc);
    format.setTimeZone(tz);

    return format.format(calendar.getTime());
  }

  /**
   * Starting at the rightmost digit, every second digit is doubled and its product's digits are
   * summed, and the digit to its left is added undoubled. The result is 10 minus sum mod 10, or 0
   * when the sum is a multiple of ten; for "9999" the sum is 36, so the digit is 4.
   */
  private static String computeLuhnCheckDigit(String cardWithZeroCheck) {

    int[] digits = toDigits(cardWithZeroCheck);
    int sum = 0;

    for (int i = digits.length - 1; i >= 0; i -= 2) {

      int[] products = toDigits((2 * digits[i]) + "");

      for (int product : products) {
        sum += product;
      }

      if (i > 0) {
        sum += digits[i - 1];
      }
    }

    if (sum % 10 == 0)
      return "0";
    else
      return "" + ((sum / 10) * 10 + 10 - sum);
  }
}
