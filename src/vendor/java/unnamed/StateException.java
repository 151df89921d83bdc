package unnamed;

/**
 * This exception is thrown when the current state of the object is not what was
 * expected.
 */
public final class StateException extends IllegalStateException
{
    public StateException(String message)
    {
        super(message);
    }

    /**
     * Keeps the cause, so the original failure stays in the stack trace.
     */
    public StateException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
