/*
 * Declares one view callback that receives a list of InfoWholeBean entries to show.
 */
package vstc.CSAIR.mvp.view;

import java.util.List;

import vstc.CSAIR.bean.results.InfoWholeBean;
import vstc.CSAIR.mvp.base.BaseMvpView;

public interface InformationView extends BaseMvpView {

    void showList(List<InfoWholeBean> list);
}
