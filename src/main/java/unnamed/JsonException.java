/*
 * Thrown by the JSON parser and accessors; wrapping another exception keeps only its message.
 */
package unnamed;

public final class JsonException extends Exception {
    public JsonException(String string) {
        super(string);
    }

    public JsonException(Throwable throwable) {
        super(throwable.getMessage());
    }
}
