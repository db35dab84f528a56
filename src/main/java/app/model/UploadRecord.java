/*
 * Records an upload by name, retry count and timestamp; the constructor leaves id at zero.
 */
package app.model;

public class UploadRecord {
    public long id;

    public String name;
    public int retries;
    public long timestamp;

    public UploadRecord(String name, int retries, long ts) {
        this.name = name;
        this.retries = retries;
        timestamp = ts;
    }
}
