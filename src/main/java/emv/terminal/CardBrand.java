package emv.terminal;

public enum CardBrand {
	/**
	 * Other method (custom local scheme etc)
	 */
	OTHER(0),

	/**
	 * Visa payment scheme
	 */
	VISA(1),

	/**
	 * MasterCard payment scheme
	 */
	MASTERCARD(2),

	/**
	 * Maestro payment scheme
	 */
	MAESTRO(3),

	/**
	 * American Express payment scheme
	 */
	AMEX(4),

	/**
	 * Japanese Credit Bureau payment scheme
	 */
	JCB(5),

	/**
	 * Diners payment scheme
	 */
	DINERS(6),

	/**
	 * Discover payment scheme
	 */
	DISCOVER(7),

	/**
	 * Carte Bleue payment scheme
	 */
	CARTE_BLEUE(8),

	/**
	 * Carte Blanc payment scheme
	 */
	CARTE_BLANC(9),

	/**
	 * Voyager payment scheme
	 */
	VOYAGER(10),

	/**
	 * WEX payment scheme
	 */
	WEX(11),

	/**
	 * China Union Pay payment scheme
	 */
	CHINA_UNION_PAY(12),

	/**
	 * Style multi scheme
	 */
	STYLE(100),

	/**
	 * Value Link multi scheme
	 */
	VALUE_LINK(101),

	/**
	 * Interac payment scheme
	 */
	INTERAC(1241),

	/**
	 * Laser payment scheme
	 */
	LASER(3721);

	private int code;

	CardBrand(int id) {
		code = id;
	}

	/**
	 * The switch is explicit and does not read the code field, so a new constant also needs a case
	 * here. Unknown codes, including 0, map to OTHER.
	 */
	static CardBrand fromCode(int code) {
		switch (code) {
			case 1:
				return VISA;

			case 2:
				return MASTERCARD;

			case 3:
				return MAESTRO;

			case 4:
				return AMEX;

			case 5:
				return JCB;

			case 6:
				return DINERS;

			case 7:
				return DISCOVER;

			case 8:
				return CARTE_BLEUE;

			case 9:
				return CARTE_BLANC;

			case 10:
				return VOYAGER;

			case 11:
				return WEX;

			case 12:
				return CHINA_UNION_PAY;

			case 100:
				return STYLE;

			case 101:
				return VALUE_LINK;

			case 1241:
				return INTERAC;

			case 3721:
				return LASER;

			default:
				return OTHER;
		}
	}
}
