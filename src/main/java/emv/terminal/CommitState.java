/*
 * Package-private enum listing five commit states; it carries no behaviour.
 */
package emv.terminal;

enum CommitState {
    Void,
    Committed,
    UnCommitted,
    UnCommittedVoid,
    DelayedAuth
}
