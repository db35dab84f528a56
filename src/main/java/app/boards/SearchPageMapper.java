/*
 * Converts one page of a lite board query into a BoardListResult, turning each lite model into a
 * Board and keeping the page's next cursor and source.
 */
package app.boards;

import java.util.ArrayList;

import app.image.AppUtils;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsQueryLiteResponseModel;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Function;

public final class SearchPageMapper implements Function {
    public static final SearchPageMapper INSTANCE = new SearchPageMapper();

    @Override
    public final Object apply(Object o) {
        BoardsQueryLiteResponseModel models = (BoardsQueryLiteResponseModel) o;
        ArrayList<Board> boards = new ArrayList<>();

        // Items keep their server order; an empty page gives an empty list.
        for (BoardLiteModel model : models.items) {
            boards.add(AppUtils.boardFromModel(model));
        }

        // Unlike the local storage result, this one also carries the response's src value.
        return new BoardListResult(
                boards,
                models.nextCursor,
                models.src);
    }
}
