/*
 * Checked exception that carries no message or cause of its own.
 */
package emv.terminal;

class InvalidInputException extends Exception {
    public InvalidInputException() {
        super();
    }
}
