/*
 * Base type that passes tag 0 to TaggedObject for every subclass.
 */
package unnamed;

public abstract class AbstractBase extends TaggedObject implements Marker {
  public static final int NONE;

  static {
    NONE = 0;
  }

  protected AbstractBase() {
    super((byte) 0);
  }
}
