/*
 * Process-wide settings of the SDK's close dialog, as the checkout page declares them.
 */
package unnamed;

public final class AmsDialogManager {
    private static final AmsDialogManager instance = new AmsDialogManager();

    /** Whether closing asks the user to stay. */
    public boolean allowRetention;
    /** The page's texts and colours for the close dialog; null for the default look. */
    public DialogStyle closeDialogStyle;

    public static AmsDialogManager getInstance() {
        return instance;
    }
}
