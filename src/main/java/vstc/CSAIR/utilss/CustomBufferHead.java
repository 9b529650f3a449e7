/*
 * Header fields describing one audio chunk held in a CustomBuffer.
 */
package vstc.CSAIR.utilss;

public class CustomBufferHead {
	public int length;//音频长度
	public int startcode;//一段音频开始标志
}
