/*
 * Activity in an MVP setup that supplies a VerticalPresenter built on a new VerticalModel and acts
 * as its own VertivalView; its layout, data, listener and back-key hooks do nothing.
 */
package vstc.CSAIR.activity;

import vstc.CSAIR.mvp.base.BaseMvpActivity;
import vstc.CSAIR.mvp.model.VerticalModel;
import vstc.CSAIR.mvp.presenter.VerticalPresenter;
import vstc.CSAIR.mvp.view.VertivalView;

public class CloudVerticalActivity extends BaseMvpActivity<VerticalPresenter, VertivalView> implements VertivalView{

    @Override
    public void setContentView() {

    }

    @Override
    public VerticalPresenter bindPresenter() {
        return new VerticalPresenter(new VerticalModel());
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListenner() {

    }

    @Override
    public void onKeyBack() {

    }
}
