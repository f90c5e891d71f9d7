/*
 * A dialog's buttons, the message each one sends, and the handler that gets the dialog's
 * dismiss message (DialogButtonClickListener reads them).
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public final class AlertDialogController {
    public DialogInterface dialog;
    public Handler handler;
    public Button positiveButton;
    public Message positiveMessage;
    public Button negativeButton;
    public Message negativeMessage;
    public Button neutralButton;
    public Message neutralMessage;
}
