/*
 * Holds one match: a frequency and a length as shorts and a strength as a float, all set once by
 * the constructor.
 */
package voice2.decoder;

public class VoiceMatch {

    private short frequency;
    private short length;
    private float strength;

    public VoiceMatch(short frequency, short length, float strength) {
        this.frequency = frequency;
        this.length = length;
        this.strength = strength;
    }

    public short getFrequency() {
        return frequency;
    }

    public short getLength() {
        return length;
    }

    public float getStrength() {
        return strength;
    }

}
