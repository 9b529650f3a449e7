/*
 * Stand-in for the native infrared-code library, which builds the infrared code of an air
 * conditioner from the brand's code source and the wanted state. That library cannot be had here.
 * This stand-in gives a plain, consistent code: the source bytes followed by the seven state
 * values (temperature, fan speed, manual and automatic air flow, power, key, mode), one byte each.
 */
package elle.homegenius.infrajni;

public class InfraNative {

    public static byte[] getAirComand(byte[] source, int temp, int rate, int flowManual, int flowAuto,
                                      int onoff, int key, int mode) {
        if (source == null) {
            return null;
        }
        byte[] code = new byte[source.length + 7];
        System.arraycopy(source, 0, code, 0, source.length);
        int pos = source.length;
        code[pos++] = (byte) temp;
        code[pos++] = (byte) rate;
        code[pos++] = (byte) flowManual;
        code[pos++] = (byte) flowAuto;
        code[pos++] = (byte) onoff;
        code[pos++] = (byte) key;
        code[pos] = (byte) mode;
        return code;
    }
}
