/*
 * Fixed set of user-message identifiers, each constant wrapping the key string returned by
 * getMessage. The private constructor limits instances to the constants declared here, so they can
 * be compared by reference.
 */
package emv.terminal;

/**
 * Identifier of a message shown to the user.
 */
public final class UserMessage {
	public static final UserMessage REFER_TO_DEVICE = new UserMessage("ReferToDevice");
	public static final UserMessage CHIP_READ_ERROR = new UserMessage("ChipReadErrorApplicationNotSupportedPleaseRetry");
	public static final UserMessage PRESENT_ONE_CARD_ONLY = new UserMessage("PresentOneCardOnly");
	public static final UserMessage FALLBACK_SWIPE_CARD = new UserMessage("FallbackSwipeCard");
	public static final UserMessage FALLFORWARD_SWIPE_CARD = new UserMessage("FallforwardSwipeCard");
	public static final UserMessage FALLFORWARD_INSERT_CARD = new UserMessage("FallforwardInsertCard");
	public static final UserMessage FALLFORWARD_INSERT_SWIPE_CARD = new UserMessage("FallforwardInsertSwipeCard");
	public static final UserMessage TRY_CARD_AGAIN = new UserMessage("TryCardAgain");

	private final String message;

	private UserMessage(String value) {
		this.message = value;
	}

	public String getMessage() {
		return message;
	}


}
