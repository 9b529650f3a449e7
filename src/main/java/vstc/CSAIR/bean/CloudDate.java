/*
 * Holds a date string plus two flags, has-data and checked, both changeable through setters.
 */
package vstc.CSAIR.bean;

public class CloudDate {

	private String date;
	private boolean isChecked;
	private boolean isHasData;
	
	
	/**
	 * Argument order is date, hasData, checked, unlike the field order; new CloudDate(d, true,
	 * false) yields isHasData true and isChecked false.
	 */
	public CloudDate(String date, boolean isHasData,boolean isChecked) {
		super();
		this.isHasData = isHasData;
		this.date = date;
		this.isHasData = isHasData;
		this.isChecked = isChecked;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public boolean isHasData() {
		return isHasData;
	}
	public void setHasData(boolean isHasData) {
		this.isHasData = isHasData;
	}

	@Override
	public String toString() {
		return "CloudDate{" +
				"date='" + date + '\'' +
				", isChecked=" + isChecked +
				", isHasData=" + isHasData +
				'}';
	}
}
