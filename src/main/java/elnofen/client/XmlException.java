/*
 * Signals failures while building, encrypting or parsing XML, with an optional underlying cause.
 */
package elnofen.client;

class XmlException
extends ElnoFenException {
    XmlException(String message) {
        super(message);
    }

    XmlException(String message, Throwable cause) {
        super(message, cause);
    }
}
