package voice.decoder;

/**
 * Recognition settings.
 */
public class VoiceRecognition {

    /** Which analyses run on each frame. */
    public enum AnalyseType {
        Both, Signal, Directive
    }
}
