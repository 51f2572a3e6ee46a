/*
 * Kinds of failure an operation can report, with None meaning no failure.
 */
package emv.terminal;

public enum FailureReason {
    None,
    ConnectionFailed,
    CommunicationFailed,
    ProcessingFailed
}
