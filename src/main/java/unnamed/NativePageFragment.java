/*
 * A page part showing native content, which has no progress bar or title bar for the activity to
 * drive.
 */
package unnamed;

public class NativePageFragment extends PageFragment {
}
