/*
 * Base type of an image that came out of a decoder.
 */
package unnamed;

public abstract class DecodedImage {
}
