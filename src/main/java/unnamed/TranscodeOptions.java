/*
 * Output settings of a transcode; none given means the media is written as it is.
 */
package unnamed;

public final class TranscodeOptions {
}
