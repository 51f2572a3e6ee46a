package emv.terminal;

/**
 * The reply object a ResponseData may carry for the screen that shows it.
 */
interface ToolbarController {
}
