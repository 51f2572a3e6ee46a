package emv.terminal;

/**
 * Base of the PIN pad transaction session (TerminalSession).
 */
abstract class TerminalTransaction {

    /** What a contactless transaction needs when the card asks for strong customer authentication. */
    enum ContactlessScaRequirement {
        ContactlessSCARequiredUnknown,
        ContactlessSCARequiredOnlinePIN,
        ContactlessSCARequiredFallforwardToContact,
        ContactlessSCARequiredReTapWithZeroCVMLimit,
        ContactlessSCARequiredDecline,
        ContactlessSCARequiredNotPossible
    }
}
