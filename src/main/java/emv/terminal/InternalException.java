/*
 * Unchecked exception that carries no message, cause or error code.
 */
package emv.terminal;

/**
 * 	Internal exception
 */
public class InternalException extends RuntimeException {

	InternalException() {

	}
}
