package emv.terminal;

/**
 * How card data is captured.
 */
enum EntryMode {
	/**
	 * Reordering constants changes their ordinal() values and enum sort order.
	 */
	ICC,
	MAG,
	CONTACTLESS,
	CONTACTLESS_VISA,
	CASH,
	CHEQUE,
	KEYED,
	UNKNOWN
}
