package emv.terminal;

/**
 * Holds the current terminal state.
 *
 */
class TerminalState2 {
    
    /**
     * Lock object.
     */
    static Object lock = new Object();
    
    /**
     * The terminal state.
     */
    static volatile TerminalState state = TerminalState.Idle;
    
    /**
     * Gets the current terminal state.
     *
     * @return The terminal state.
     */
    static TerminalState getState()
    {
        // Takes no lock; the volatile field makes a state set by another thread visible.
        return state;
    }
    
    /**
     * Sets the current terminal state.
     *
     * @param value The new terminal state.
     */
    static synchronized void setState(final TerminalState value)
    {
        state = value;
        
        timber.log.Timber.i("Set: %s", stateName());
    }
    
    /**
     * Gets a text representation of the terminal state.
     */
    static String stateName() {
        // States not listed here map to "UNINITIALIZED". A null state throws NullPointerException
        // in the switch.
        switch (state) {
            case Idle:
                return "IDLE";
            case UpdatingFromTMS:
                return "UPDATING_FROM_TMS";
            case ConnectingToPinPad:
                return "CONNECTING_TO_PIN_PAD";
            case UpdatingPinPadConfiguration:
                return "UPDATING_PIN_PAD_CONFIGURATION";
            case UpdatingPinPadFirmware:
                return "UPDATING_PIN_PAD_FIRMWARE";
            case ProcessingTransaction:
                return "PROCESSING_TRANSACTION";
			case CheckingPinPadConfiguration:
				return "CHECKING_PIN_PAD_CONFIGURATION";
            case GettingCardDetails:
                return "GETTING_CARD_DETAILS";
            default:
                break;
        }
        
        return "UNINITIALIZED";
    }
}
