/*
 * Routes a click on the dialog's positive, negative or neutral button to a copy of the message set
 * for that button. It then always posts message 1, carrying the dialog, to the controller's
 * handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final AlertDialogController owner;

    public DialogButtonClickListener(AlertDialogController controller) {
        this.owner = controller;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Message message;
        AlertDialogController controller = this.owner;
        Message message2 = null;
        // Message.obtain makes a copy, so the stored message stays reusable for later clicks.
        // Other views, or buttons without a message, only trigger the follow-up message.
        if (view != controller.positiveButton || (message = controller.positiveMessage) == null) {
            if (view == controller.negativeButton && controller.negativeMessage != null) {
                message2 = Message.obtain(controller.negativeMessage);
            } else if (view == controller.neutralButton && controller.neutralMessage != null) {
                message2 = Message.obtain(controller.neutralMessage);
            }
        } else {
            message2 = Message.obtain(message);
        }
        if (message2 != null) {
            message2.sendToTarget();
        }
        // Sent on every click, after any button message.
        this.owner.handler.obtainMessage(1, this.owner.dialog).sendToTarget();
    }
}
