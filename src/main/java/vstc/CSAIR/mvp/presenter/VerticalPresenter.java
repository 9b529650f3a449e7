/*
 * Holds a VerticalModel given at construction for a presenter bound to a VertivalView; it adds no
 * behaviour of its own.
 */
package vstc.CSAIR.mvp.presenter;

import vstc.CSAIR.mvp.base.BaseMvpPresenter;
import vstc.CSAIR.mvp.model.VerticalModel;
import vstc.CSAIR.mvp.view.VertivalView;

public class VerticalPresenter extends BaseMvpPresenter<VertivalView> {
    private VerticalModel verticalModel = null;
    private VertivalView vertivalView=null;

    public VerticalPresenter(VerticalModel verticalModel){
        this.verticalModel =verticalModel;
    }

}
