package app.boards;

import java.util.ArrayList;

import app.image.AppUtils;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsQueryLiteResponseModel;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardsPageMapper2 implements g.c.e0.e_2 {
    public static final BoardsPageMapper2 INSTANCE = new BoardsPageMapper2();

    @Override
    public final Object apply(Object o) {
        BoardsQueryLiteResponseModel models = (BoardsQueryLiteResponseModel) o;
        ArrayList<Board> boards = new ArrayList<>();

        for (BoardLiteModel model : models.items) {
            boards.add(AppUtils.boardFromModel(model));
        }

        return new BoardListResult(
                boards,
                models.nextCursor,
                models.src);
    }
}
