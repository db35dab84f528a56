package sandbox.art.sandbox.device_content_sync.exporters;

/**
 * An export that can not go on, such as one with nothing to transfer.
 */
public class ExporterException extends Exception {

  public ExporterException(String message) {
    super(message);
  }
}
