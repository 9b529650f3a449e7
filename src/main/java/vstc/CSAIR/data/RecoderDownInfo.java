/*
 * Plain mutable record of one recording download, holding the device uid, a split date and time,
 * the file name, format, type, status, size and progress in schedule.
 */
package vstc.CSAIR.data;

public class RecoderDownInfo {

	public int id;
	public String uid;
	public String year;
	public String month;
	public String day;
	public String time;
	public String name;
	public String format;
	public String type;
	public String status;
	public int size;
	public int schedule;

	public RecoderDownInfo(){}

	/**
	 * Arguments come in a different order from the fields: name comes before year, and size comes
	 * after time.
	 */
	public RecoderDownInfo(int id, String uid, String name,String year, String month, String day,
			String time, int size, String format, String type, String status, int schedule) {
		this.id = id;
		this.uid = uid;
		this.name = name;
		this.year = year;
		this.month = month;
		this.day = day;
		this.time = time;
		this.size = size;
		this.format = format;
		this.type = type;
		this.status = status;
		this.schedule = schedule;
	}
	

}
