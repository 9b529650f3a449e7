/*
 * Extends the recognizer listener with a callback that receives a count and an array of VoiceMatch
 * results.
 */
package voice2.decoder;

public interface ExVoiceRecognizerListener extends VoiceRecognizerListener {
    public void onRecognizeMatch(int count, VoiceMatch arrMatch[]);
}
