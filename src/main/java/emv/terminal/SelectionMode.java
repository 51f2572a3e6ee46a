package emv.terminal;

/**
 * Application selection modes.
 */
enum SelectionMode
{
    /**
     * Declaration order fixes the ordinals; ApplicationSelection is zero.
     */
    ApplicationSelection,

    CommonAid,
    GlobalAid
}
