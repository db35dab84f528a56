/*
 * Turns a BoardModel received from the API into a Board entity on a background thread, then
 * registers it with the repository, starts saving it and hands it to the callback. Field values
 * are copied across, property names are mapped to enum values and palette maps are parsed into
 * PaletteColor objects, dropping entries that can't be read. The save outcome goes only to the
 * shared SaveBoardCallback, and this task's callback always gets the board with a null error.
 */
package app.boards.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import app.boards.ResultCallback;

import util.log.Logger;

import sandbox.art.sandbox.api.models.BoardModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public class ConvertBoardModelTask extends AsyncTask<Void, Void, Void> {
    public BoardModel boardModel;
    public BoardsRepository repository;
    public ResultCallback<Board> callback;

    public ConvertBoardModelTask(BoardsRepository repository, BoardModel model, ResultCallback<Board> callback) {
        this.repository = repository;
        this.boardModel = model;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // CREATE BOARD
        BoardModel model = this.boardModel;
        Board board = new Board();
        board.setId(model.getId());
        board.setContent(Board.BoardContent.fromFlattened(model.getContent()));
        board.setAnimationUrl(model.getAnimationUrl());

        ArrayList<Board.Property> properties = new ArrayList<>();
        // Enum valueOf is case-sensitive: "SIMILAR" maps to Property.SIMILAR, while an unknown or
        // differently cased name such as "similar" is logged and dropped instead of failing the
        // conversion.
        for (String property : model.getProperties()) {
            try {
                properties.add(Board.Property.valueOf(property));
            } catch (IllegalArgumentException e) {
                Logger.error(String.format("Unknown property = %s", property));
            }
        }
        board.setProperties(properties);

        board.setPreviewGrayUrl(model.getPreviewGrayScaleUrl());
        board.setPreviewColorUrl(model.getPreviewColorUrl());
        board.setPreviewGrayScaleTransparentUrl(model.getPreviewGrayScaleTransparentUrl());

        ArrayList<Board.PaletteColor> paletteColors = new ArrayList<>();
        // Each palette map needs an "index" key that parses as an int, so {"index": "3", "color":
        // "#ff0000"} becomes PaletteColor(3, "#ff0000"). A missing or non-numeric index throws
        // NumberFormatException and that entry is skipped, while a missing "color" key gives a
        // null color value.
        for (HashMap<String, String> color : model.getPalette()) {
            int colorIndex;
            try {
                colorIndex = Integer.parseInt(color.get("index"));
            } catch (NumberFormatException e) {
                Logger.error("Can't parse color.index", e);
                continue;
            }

            String colorValue = color.get("color");
            paletteColors.add(new Board.PaletteColor(colorIndex, colorValue));
        }
        board.setAnimationUrl(model.getAnimationUrl());
        if (model.getCopyright() != null) {
            board.setCopyright(model.getCopyright().getName(), model.getCopyright().getUrl());
        }
        board.setPalette(paletteColors);

        // STORE TO DISK
        this.repository.registerBoard(board);
        this.repository.saveBoardAsync(board, SaveBoardCallback.INSTANCE);

        // CALLBACK
        this.callback.onResult(board, null);
        return null;
    }
}
