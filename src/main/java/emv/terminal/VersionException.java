package emv.terminal;

/**
 * A settings value or a stored record that could not be validated, read or written; carries
 * the ErrorCode3 that tells which.
 */
@SuppressWarnings("serial")
class VersionException extends ConfigException {

	VersionException(ErrorCode3 error) {
		super(error);
	}
}
