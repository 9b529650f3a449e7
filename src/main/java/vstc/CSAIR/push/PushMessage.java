/*
 * Keeps process-wide static buffers of pushed data: dataBuff holds up to 25 recent alarm messages
 * for duplicate detection by time, and mPushFileMessage collects update notices through the add
 * and clear helpers.
 */
package vstc.CSAIR.push;

import java.util.LinkedList;

import vstc.CSAIR.bean.AlarmMessage;

public class PushMessage {

	public static LinkedList<AlarmMessage> dataBuff = new LinkedList<AlarmMessage>();
	public static LinkedList<PushFileMessage> mPushFileMessage = new LinkedList<PushFileMessage>();
	// Returns false if a message with the same time is already buffered; otherwise buffers it
	public static boolean Compare(AlarmMessage data){
		synchronized (PushMessage.class) {
			// An empty buffer accepts the message without a scan.
			if(dataBuff !=null && dataBuff.size() !=0) {
				if(dataBuff !=null && dataBuff.size()<25) {
					if(dataBuff.size()<25) {
						for(int i = 0;i<dataBuff.size();i++){
							// Times are matched case-insensitively, and a match rejects the new
							// message without changing the buffer.
							if(dataBuff.get(i) .getTime().equalsIgnoreCase(data.getTime())){
								return false;
							}
						}
						dataBuff.add(data);
						return true;
					}else {
						for(int i = 0;i<dataBuff.size();i++){
							if(dataBuff.get(i) .getTime().equalsIgnoreCase(data.getTime())){
								return false;
							}
						}
						dataBuff.poll();
						dataBuff.add(data);
						return true;
					}
				}else {
					for(int i = 0;i<dataBuff.size();i++){
						if(dataBuff.get(i) .getTime().equalsIgnoreCase(data.getTime())){
							return false;
						}
					}
					dataBuff.poll();
					dataBuff.add(data);
					return true;
				}
			}else {
				dataBuff.add(data);
				return true;
			}
		}
				
		
	}
	
	/**
	 * Locks on PushMessage.class, the same lock Compare uses, so a clear cannot interleave with a
	 * duplicate check.
	 */
	public static synchronized void clearDate() {
		if(dataBuff !=null) {

			dataBuff.clear();
		}
	}
	
	public static void clearPushFile(){
		if(mPushFileMessage !=null) {
			mPushFileMessage.clear();
		}
	}
	
	public static void addPushFile(PushFileMessage pushFileMessage){
		
		if(mPushFileMessage !=null) {
			mPushFileMessage.add(pushFileMessage);
		}
	}
}
