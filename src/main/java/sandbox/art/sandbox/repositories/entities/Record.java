/*
 * Mutable pair of an id and an array of long action values; the array defaults to empty, not null.
 */
package sandbox.art.sandbox.repositories.entities;

public class Record {

  public String id;
  public long[] actions = new long[0];

  public Record() {
  }

  public Record(String id, long[] actions) {
    this.id = id;
    this.actions = actions;
  }

  public long[] getActions() {
    return actions;
  }

  public String getId() {
    return id;
  }

  public void setActions(long[] actions) {
    this.actions = actions;
  }

  public void setId(String id) {
    this.id = id;
  }
}
