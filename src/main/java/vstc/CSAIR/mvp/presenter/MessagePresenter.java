/*
 * Fetches the news summary through MessageModel while a view is attached and shows the result with
 * showSummaryChange. Failures are received but produce no change on the view.
 */
package vstc.CSAIR.mvp.presenter;

import android.content.Context;

import vstc.CSAIR.bean.results.NewInterFaceResult;
import vstc.CSAIR.mvp.base.BaseMvpPresenter;
import vstc.CSAIR.mvp.model.MessageModel;
import vstc.CSAIR.mvp.view.MessageView;
import vstc.CSAIR.rx.RxCallBack;

public class MessagePresenter extends BaseMvpPresenter<MessageView> {
    private MessageModel messageModel = null;
    private MessageView messageView=null;


    public MessagePresenter(MessageModel messageModel){
        this.messageModel =messageModel;

    }
    public void getNewData(){

    }



    /**
     * The view is checked once, before the request. The callback then uses the cached messageView
     * rather than checking it again.
     */
    public void  getSummary(final Context context ){
        if(getMvpView()!=null){
            messageView = getMvpView();
            messageModel.getSummary(context, new RxCallBack<NewInterFaceResult>() {
                @Override
                public void onSuccess(NewInterFaceResult baseResult) {


                    messageView.showSummaryChange(baseResult);
                }

                @Override
                public void onFailed(int type, String message) {

                }
            });
        }
    }




}
