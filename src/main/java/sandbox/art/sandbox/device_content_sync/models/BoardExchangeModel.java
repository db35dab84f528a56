/*
 * Mutable data holder for one board in content exchange: pixel content as a 2D int array, id and
 * publish data, properties, file timestamps, frames and two palettes. Only properties starts
 * non-null, as an empty list; every other reference stays null until assigned. toString prints
 * just the id, publish date, properties and file dates, and leaves out content, frames and
 * palettes.
 */
package sandbox.art.sandbox.device_content_sync.models;

import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.Board;

public class BoardExchangeModel {

  // region fields

  public int[][] content;
  public String id;
  public String animationUrl;
  public boolean isSharedBoard;
  public String datePublish;
  public List<Board.Property> properties = new ArrayList<>();
  public FileDate fileDate;
  public List<FrameExchangeModel> frames;
  public List<Board.PaletteColor> customPalette;
  public List<Board.PaletteColor> palette;

  // endregion

  // region helper classes

  public static class FileDate {

    /**
     * Both timestamps are kept as plain strings and are never parsed here.
     */
    public String dateCreate;
    public String dateUpdate;

    public FileDate(String dateCreate, String dateUpdate) {
      this.dateCreate = dateCreate;
      this.dateUpdate = dateUpdate;
    }

    @Override public String toString() {
      return "FileDate{" +
          "dateCreate='" + dateCreate + '\'' +
          ", dateUpdate='" + dateUpdate + '\'' +
          '}';
    }
  }

  // endregion

  @Override public String toString() {
    return "BoardExchangeModel{" +
        "id='" + id + '\'' +
        ", datePublish='" + datePublish + '\'' +
        ", properties=" + properties +
        ", fileDate=" + fileDate +
        '}';
  }
}
