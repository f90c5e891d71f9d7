/*
 * Exception that carries a Status object and uses "code: message" as its text.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
  public final Status status;

  public StatusException(Status status) {
    super(describe(status));
    this.status = status;
  }

  // Builds "<code>: <message>", using an empty message when the status has none.
  private static String describe(Status status) {
    int code = status.b;
    String message = status.c;
    if (message == null) {
      message = "";
    }

    // The extra 13 characters leave room for the longest int (11 characters) plus ": ", e.g. code
    // 8 with message "timeout" gives "8: timeout".
    StringBuilder builder = new StringBuilder(String.valueOf(message).length() + 13);
    builder.append(code);
    builder.append(": ");
    builder.append(message);
    return builder.toString();
  }
}
