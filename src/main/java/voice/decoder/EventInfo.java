package voice.decoder;

/**
 * What one analysed frame held: the time it was analysed (milliseconds), its main peak and its
 * accepted second peak (null if none).
 */
class EventInfo {
    long timeIdx;
    FreqAmplitude p1;
    FreqAmplitude p2;

    EventInfo(long time, FreqAmplitude p1, FreqAmplitude p2) {
        this.timeIdx = time;
        this.p1 = p1;
        this.p2 = p2;
    }
}
