package unnamed;

/**
 * This exception is thrown when the current state of the object is not what was
 * expected.
 */
public final class StateException extends IllegalStateException
{
    public StateException(String s)
    {
        super(s);
    }

    public StateException(String s, Throwable t)
    {
        super(s, t);
    }
}
