/*
 * Common interface for board actions: getName gives the label and execute runs the action.
 */
package app.board.actions;

public interface BoardAction {

    void execute();

    String getName();
}
