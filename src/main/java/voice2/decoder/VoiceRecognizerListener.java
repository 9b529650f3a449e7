/*
 * Callbacks for the start and end of a recognition, carrying durations, a status and the decoded
 * text.
 */
package voice2.decoder;

public interface VoiceRecognizerListener {
    public void onRecognizeStart(float duration);

    public void onRecognizeEnd(float duration, int status, String info);
}
