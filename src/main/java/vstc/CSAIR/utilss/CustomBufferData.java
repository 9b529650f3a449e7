/*
 * One queued audio chunk: a header plus raw bytes, of which AudioPlayer plays head.length.
 */
package vstc.CSAIR.utilss;

public class CustomBufferData {
    public CustomBufferHead head;
    public byte [] data;
}
