package sandbox.art.sandbox.repositories.boards;

/**
 * A board could not be read from or written to its files, or loaded from the API.
 */
public class BoardsRepositoryException extends Exception {
    public BoardsRepositoryException(String message) {
        super(message);
    }
}
