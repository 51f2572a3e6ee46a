/*
 * Fixed set of transaction outcome codes, each a single instance holding its integer; fromCode
 * maps an integer back to its constant. The class defines no equals, so instances compare by
 * identity and only the constants and fromCode results match with ==. Pending variants sit one
 * above their base code, such as REVERSAL 110 and REVERSAL_PENDING 111.
 */
package emv.terminal;

/**
 * Transaction codes.
 */
public class TransactionCode {
	public static final TransactionCode OFFLINE_APPROVED = new TransactionCode(0);

	public static final TransactionCode ONLINE_APPROVED = new TransactionCode(1);

	public static final TransactionCode ONLINE_DECLINED = new TransactionCode(2);

	public static final TransactionCode CHIP_APPROVED = new TransactionCode(10);

	public static final TransactionCode CHIP_DECLINED = new TransactionCode(11);

	public static final TransactionCode REFERRAL = new TransactionCode(100);

	public static final TransactionCode REVERSAL = new TransactionCode(110);

	public static final TransactionCode REVERSAL_PENDING = new TransactionCode(111);

	public static final TransactionCode VOID = new TransactionCode(120);

	public static final TransactionCode PREAUTH = new TransactionCode(130);

	public static final TransactionCode COMPLETION = new TransactionCode(140);

	public static final TransactionCode CANCEL = new TransactionCode(150);

	public static final TransactionCode CANCEL_PENDING = new TransactionCode(151);

	public static final TransactionCode ADVICE = new TransactionCode(200);

	public static final TransactionCode ADVICE_PENDING = new TransactionCode(201);

	public static final TransactionCode ERROR = new TransactionCode(300);

	/**
	 * The internal transaction code
	 */
	private int code;

	/**
	 * Package-private, so code in this package can still build instances that are not == to any
	 * constant.
	 */
	TransactionCode(int code) {
		this.code = code;
	}

	/**
	 * Get the transaction code for the given integer, or null if none matches
	 */
	static TransactionCode fromCode(int code) {
		// Checks each constant in turn: 0 reaches OFFLINE_APPROVED at the last test, and an
		// unlisted value such as 3 gives null, which callers must handle.
		if (code == ONLINE_APPROVED.getCode())
			return ONLINE_APPROVED;
		else if (code == ONLINE_DECLINED.getCode())
			return ONLINE_DECLINED;
		else if (code == CHIP_APPROVED.getCode())
			return CHIP_APPROVED;
		else if (code == CHIP_DECLINED.getCode())
			return CHIP_DECLINED;
		else if (code == REFERRAL.getCode())
			return REFERRAL;
		else if (code == REVERSAL.getCode())
			return REVERSAL;
		else if (code == REVERSAL_PENDING.getCode())
			return REVERSAL_PENDING;
		else if (code == VOID.getCode())
			return VOID;
		else if (code == PREAUTH.getCode())
			return PREAUTH;
		else if (code == COMPLETION.getCode())
			return COMPLETION;
		else if (code == CANCEL.getCode())
			return CANCEL;
		else if (code == CANCEL_PENDING.getCode())
			return CANCEL_PENDING;
		else if (code == ADVICE.getCode())
			return ADVICE;
		else if (code == ADVICE_PENDING.getCode())
			return ADVICE_PENDING;
		else if (code == ERROR.getCode())
			return ERROR;
		else if (code == OFFLINE_APPROVED.getCode())
			return OFFLINE_APPROVED;
		else
			return null;
	}

	/**
	 * Get the integer code representing this particular transaction type.
	 */
	public int getCode() {
		return code;
	}
}
