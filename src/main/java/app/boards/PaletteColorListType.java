/*
 * Gson type token for a list of board palette colors, whose constructor ignores its preferences
 * argument.
 */
package app.boards;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sandbox.art.sandbox.repositories.entities.Board;

public class PaletteColorListType extends TypeToken<List<Board.PaletteColor>> {
    public PaletteColorListType(CommonPreferences preferences) {}
}
