package sandbox.art.sandbox.device_content_sync.models;

/**
 * One animation frame in exchange form: its id, its flattened content and its duration in seconds.
 */
public class FrameExchangeModel {

  public String ids;
  public int[][] content;
  public float duration;
}
