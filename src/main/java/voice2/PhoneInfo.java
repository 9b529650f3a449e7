/*
 * Holds an IMEI and a phone name, filled by DataDecoder.decodePhone.
 */
package voice2;

public class PhoneInfo {
    public String imei;
    public String phoneName;
}
