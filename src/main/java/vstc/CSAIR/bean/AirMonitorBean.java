/*
 * Mutable holder for five int readings named temperature, humidity, lux, decibel and PM; each is 0
 * until its setter runs.
 */
package vstc.CSAIR.bean;

public class AirMonitorBean {

	private int  current_temp;
	private int current_humidity;
	private int  current_lux;
	private int  current_db;
	private int current_pm;

	public AirMonitorBean()
	{
		super();
	}

	@Override
	public String toString() {
		// Produces a compact dump with commas and no spaces, e.g. temp 25 and humidity 60 give
		// AirMonitorBean[current_temp=25,current_humidity=60,current_lux=0,current_db=0,current_pm=0].
		return "AirMonitorBean["+
				"current_temp="+current_temp+","+
				"current_humidity="+current_humidity+","+
				"current_lux="+current_lux+","+
				"current_db="+current_db+","+
				"current_pm="+current_pm
				+"]";
	}


	public int getCurrent_temp() {
		return current_temp;
	}
	public void setCurrent_temp(int current_temp) {
		this.current_temp = current_temp;
	}
	public int getCurrent_humidity() {
		return current_humidity;
	}
	public void setCurrent_humidity(int current_humidity) {
		this.current_humidity = current_humidity;
	}
	public int getCurrent_lux() {
		return current_lux;
	}
	public void setCurrent_lux(int current_lux) {
		this.current_lux = current_lux;
	}
	public int getCurrent_db() {
		return current_db;
	}
	public void setCurrent_db(int current_db) {
		this.current_db = current_db;
	}
	public int getCurrent_pm() {
		return current_pm;
	}
	public void setCurrent_pm(int current_pm) {
		this.current_pm = current_pm;
	}


}
