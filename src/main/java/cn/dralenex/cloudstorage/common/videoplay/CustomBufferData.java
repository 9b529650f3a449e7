/*
 * One buffered entry: a header plus its payload, of which head.length bytes are played.
 */
package cn.dralenex.cloudstorage.common.videoplay;

class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
