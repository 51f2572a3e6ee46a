package emv.terminal;

/**
 * Exception used to pass an error code up from an internal method.
 */
class ErrorResultException extends Exception
{
    /**
     * Set once in the constructor. A null code is kept as given, so getResult can return null.
     */
    private final ErrorCode2 result;

    /**
     * Initializes the ErrorResultException.
     *
     * @param errorCode ErrorCode to pass along.
     */
    ErrorResultException(ErrorCode2 errorCode)
    {
        this.result = errorCode;
    }

    /**
     * Returns the error code enclosed in this exception instance.
     *
     * @return The error code enclosed in this exception instance.
     */
    public ErrorCode2 getResult() { return result; }
}
