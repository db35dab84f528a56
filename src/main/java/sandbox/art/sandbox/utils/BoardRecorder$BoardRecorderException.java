/*
 * Checked exception carrying only a message string, with no cause attached.
 */
package sandbox.art.sandbox.utils;

public class BoardRecorder$BoardRecorderException extends Exception {
    public BoardRecorder$BoardRecorderException(String errorMessage) {
        super(errorMessage);
    }
}
