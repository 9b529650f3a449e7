/*
 * Serializable wrapper carrying a list of CustomInfraAirBean as one object; the setter stores and
 * the getter returns the same list reference.
 */
package vstc.CSAIR.bean;

import java.io.Serializable;
import java.util.List;

public class CustomInfraAirBean2 implements Serializable {
	private List<CustomInfraAirBean> mList;
	private static final long serialVersionUID = -5049249853197329202L;

	public List<CustomInfraAirBean> getmList() {
		return mList;
	}

	public void setmList(List<CustomInfraAirBean> mList) {
		this.mList = mList;
	}
}
