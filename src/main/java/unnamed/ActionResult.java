/*
 * What an action's execute gives back: a result code, 0 when none is given.
 */
package unnamed;

public final class ActionResult {
    public final int code;

    public ActionResult() {
        this(0);
    }

    public ActionResult(int code) {
        this.code = code;
    }
}
