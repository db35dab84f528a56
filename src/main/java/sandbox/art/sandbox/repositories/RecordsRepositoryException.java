package sandbox.art.sandbox.repositories;

/**
 * A record could not be read from or written to its files.
 */
public class RecordsRepositoryException extends Exception {
    public RecordsRepositoryException(String message) {
        super(message);
    }

    public RecordsRepositoryException(String message, Exception cause) {
        super(message, cause);
    }
}
