package app.boards.index;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by the position of their names in the board index; unknown names go last.
 */
public final class FileOrderComparator implements Comparator {
    public final BoardIndex index;

    public FileOrderComparator(BoardIndex index) {
        this.index = index;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        BoardIndex boardIndex = this.index;
        File file1 = (File) lhs;
        File file2 = (File) rhs;
        int order1 = boardIndex.indexNames.indexOf(file1.getName());
        if (order1 == -1) {
            order1 = 999999;
        }
        int order2 = boardIndex.indexNames.indexOf(file2.getName());
        if (order2 == -1) {
            order2 = 999999;
        }
        // Both values lie in 0..999999, so the subtraction cannot overflow. Names missing from the
        // index compare equal to each other and sort after every indexed name.
        return order1 - order2;
    }
}
