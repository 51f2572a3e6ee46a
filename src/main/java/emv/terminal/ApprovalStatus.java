package emv.terminal;

/**
 * Internal status of a transaction response.
 */
enum ApprovalStatus
{
    /**
     * Unlike AuthResult, this enum has no Empty or Unknown value.
     */
    Approved,
    PartialApproval,
    Declined
}
