package sandbox.art.sandbox.repositories;

/**
 * The account could not be loaded from the server.
 */
public class AccountRepositoryException extends Exception {
    public AccountRepositoryException(String message) {
        super(message);
    }
}
