/*
 * Progress and outcome of a media transcode.
 */
package unnamed;

public interface TranscodeListener {
    void onTranscodeCanceled();

    void onTranscodeCompleted();

    void onTranscodeFailed(Exception e);

    void onTranscodeProgress(double progress);
}
