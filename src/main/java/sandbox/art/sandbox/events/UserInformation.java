package sandbox.art.sandbox.events;

/**
 * A message for the user, shown by the main screen: INFO as a done popup, ERROR as an error
 * snackbar with the message.
 */
public class UserInformation {

  public String message;
  public Type type;

  public UserInformation(String message, Type type) {
    this.message = message;
    this.type = type;
  }

  public enum Type {
    INFO,
    ERROR
  }
}
