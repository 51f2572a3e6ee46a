package emv.terminal;

/**
 * 	Data requirement
 */
public enum Requirement {

	/** The information is required. */
	Mandatory,

	/** The information is not required. */
	Optional
}
