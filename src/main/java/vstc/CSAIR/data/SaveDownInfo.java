/*
 * Plain mutable record of one saved download, holding its device uid, file path, message, size,
 * position, name and time.
 */
package vstc.CSAIR.data;

public class SaveDownInfo {

	public int id;
	public String uid;
	public String path;
	public String mess;
	public int size;
	public int pos;
	public String name;
	public String time;

	public SaveDownInfo(){}

	public SaveDownInfo(int id, String uid, String path,String mess, int size, int pos,
			String name, String time) {
		this.id = id;
		this.uid = uid;
		this.path = path;
		this.mess = mess;
		this.size = size;
		this.pos = pos;
		this.name = name;
		this.time = time;
	}
	

}
