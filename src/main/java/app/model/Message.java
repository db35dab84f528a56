/*
 * Carries one board message: a type tag, a JSON payload string and an integer level. The
 * constructor does not set id, so it stays zero until assigned, and toString leaves out level.
 */
package app.model;

public class Message {
    public long id;

    public String boardId;
    public String type;
    public String json;
    public int level;

    public Message(String boardId, String type, String json, int level) {
        this.boardId = boardId;
        this.type = type;
        this.json = json;
        this.level = level;
    }

    @Override
    public String toString() {
        return "Message{"
                + "id=" + id
                + ", boardId='" + boardId + '\''
                + ", type='" + type + '\''
                + ", json='" + json + '\''
                + '}';
    }
}
