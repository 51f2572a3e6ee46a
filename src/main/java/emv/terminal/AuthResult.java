/*
 * Enumerates the outcomes an authorisation result can take, with Empty for none.
 */
package emv.terminal;

enum AuthResult
{
    Empty, Declined, Approved, PartialApproval, VoiceReferralRequired
}
