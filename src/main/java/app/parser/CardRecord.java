package app.parser;

/**
 * A swiped card as handed to the sale. The tracks are kept as the reader gave them (ISO 7813
 * text; the reader may have masked the middle of the number). Expiry, name and masked number are
 * read from the tracks unless the reader set them.
 */
public class CardRecord extends CardInfo {

	private String responseData;
	private String maskedCardNumber;

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public void setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
	}

	/**
	 * Track 2 (";PAN=") is preferred; track 1 ("%B" + PAN + "^") is the fallback. "" when neither
	 * holds one.
	 */
	private String getPan() {
		String track2 = getTrack2();
		if (track2 != null) {
			int start = track2.indexOf(';');
			int end = track2.indexOf('=');
			if (start != -1 && end > start) {
				return track2.substring(start + 1, end);
			}
		}
		String track1 = getTrack1();
		if (track1 != null) {
			int start = track1.indexOf('%');
			int end = track1.indexOf('^');
			if (start != -1 && end > start + 1) {
				return track1.substring(start + 2, end);
			}
		}
		return "";
	}

	/**
	 * A number the reader set wins. Otherwise the track number keeps its first six and last four
	 * digits and the rest become '*', so "4111111111111111" gives "411111******1111". Ten digits or
	 * fewer stay as they are.
	 */
	public String getMaskedCardNumber() {
		if (maskedCardNumber != null && maskedCardNumber.length() > 0) {
			return maskedCardNumber;
		}
		String pan = getPan();
		if (pan.length() <= 10) {
			return pan;
		}
		StringBuilder masked = new StringBuilder(pan.substring(0, 6));
		for (int i = 6; i < pan.length() - 4; i++) {
			masked.append('*');
		}
		return masked.append(pan.substring(pan.length() - 4)).toString();
	}

	/**
	 * Both tracks carry the expiry as YYMM right after the number (track 2 after '=', track 1 at
	 * the start of the third '^' field). It is returned as MMYY, so "2512" gives "1225"; "" when
	 * neither track has four characters there.
	 */
	public String getExpirationDate() {
		String yymm = "";
		String track2 = getTrack2();
		if (track2 != null) {
			int separator = track2.indexOf('=');
			if (separator != -1 && track2.length() >= separator + 5) {
				yymm = track2.substring(separator + 1, separator + 5);
			}
		}
		String track1 = getTrack1();
		if (yymm.length() == 0 && track1 != null) {
			String[] fields = track1.split("\\^");
			if (fields.length > 2 && fields[2].length() >= 4) {
				yymm = fields[2].substring(0, 4);
			}
		}
		if (yymm.length() != 4) {
			return "";
		}
		return yymm.substring(2) + yymm.substring(0, 2);
	}

	/**
	 * A name the reader set wins. Otherwise it is the trimmed text between the first two '^' of
	 * track 1 ("LAST/FIRST"), or "" without one.
	 */
	@Override
	public String getHolderName() {
		String name = super.getHolderName();
		if (name != null && name.length() > 0) {
			return name;
		}
		String track1 = getTrack1();
		if (track1 != null) {
			int start = track1.indexOf('^');
			int end = start == -1 ? -1 : track1.indexOf('^', start + 1);
			if (end != -1) {
				return track1.substring(start + 1, end).trim();
			}
		}
		return "";
	}

	/**
	 * A swipe never carries the card's CVV.
	 */
	public String getCvv() {
		return "";
	}
}
