package sandbox.art.sandbox.device_content_sync.models;

import java.util.ArrayList;

import sandbox.art.sandbox.api.models.BoardLiteModel;

/**
 * One collection in exchange form, as written to and read from col.json.
 */
public class CollectionExchangeModel {

  public String id;
  public String name;
  public String updateDate;
  public ArrayList<BoardLiteModel> boards;
  /**
   * Set only in files written by the iOS app ("ios"); files from this app leave it out.
   */
  public String platform;

  public boolean fromIos() {
    return "ios".equalsIgnoreCase(platform);
  }
}
