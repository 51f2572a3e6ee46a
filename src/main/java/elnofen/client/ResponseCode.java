/*
 * Maps response code text to constants and back: fromCode finds the constant whose code matches,
 * and toString returns that code, with Empty as "-1".
 */
package elnofen.client;

public enum ResponseCode {
Empty("-1"),
Approved("0"),
Declined("1"),
VoiceReferralRequired("2"),
PartialApproval("10"),
TestOK("99");
private final String code;
private ResponseCode(String code) {
    this.code = code;
}

/**
 * The match ignores case, so "TESTOK" would not match but "99" does; unmatched text throws
 * IllegalArgumentException, and a null code throws NullPointerException.
 */
protected static ResponseCode fromCode(String code) {
    for (ResponseCode val : ResponseCode.values()) {
        if (code.equalsIgnoreCase(val.code)) return val;
    }


    throw new IllegalArgumentException("Unknown code: " + code);
}

@Override
public String toString() {
    return code;
}
}
