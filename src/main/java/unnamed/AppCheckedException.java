package unnamed;

/**
 * Checked exception. The Throwable constructor keeps only the message, not the cause.
 */
public final class AppCheckedException extends Exception {
    public AppCheckedException(String string) {
        super(string);
    }

    public AppCheckedException(Throwable throwable) {
        super(throwable.getMessage());
    }
}
