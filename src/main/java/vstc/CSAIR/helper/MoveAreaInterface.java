package vstc.CSAIR.helper;

/**
 * Receives a camera's motion-detection area as the camera reports it: one value per row of the
 * area grid (s0 to s17) and s18.
 */
public interface MoveAreaInterface {

    void paramCall(String s0, String s1, String s2, String s3, String s4, String s5,
                   String s6, String s7, String s8, String s9, String s10, String s11,
                   String s12, String s13, String s14, String s15, String s16, String s17, String s18);
}
