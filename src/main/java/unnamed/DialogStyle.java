/*
 * Texts and colours of a dialog: title, message and its two buttons.
 */
package unnamed;

public final class DialogStyle {
    public final byte kind;
    public DialogTextStyle title;
    public DialogTextStyle message;
    public DialogButtonStyle okButton;
    public DialogButtonStyle cancelButton;

    public DialogStyle(byte kind, boolean unused) {
        this.kind = kind;
    }
}
