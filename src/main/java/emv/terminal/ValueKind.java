/*
 * Marks whether a value is unknown, actual or an estimate.
 */
package emv.terminal;

public enum ValueKind
{
    Unknown, Actual, Estimate
}
