/*
 * Declares three size modes with ordinals SMALL 0, DEFAULT 1, DYNAMIC 2.
 */
package unnamed;

public enum SizeMode {

    SMALL,

    DEFAULT,

    DYNAMIC
}
