/*
 * An unchecked exception with an optional message, so callers need not declare it.
 */
package unnamed;

public class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String string) {
        super(string);
    }
}
