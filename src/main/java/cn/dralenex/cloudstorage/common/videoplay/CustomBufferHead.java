/*
 * Entry header; playback reads length as the payload byte count.
 */
package cn.dralenex.cloudstorage.common.videoplay;

class CustomBufferHead {
	public int startcode;
	public int length;
}
