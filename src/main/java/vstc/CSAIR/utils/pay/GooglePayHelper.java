/*
 * Provides a process-wide billing singleton for the purchase screen: it starts billing, launches a
 * purchase, relays the activity result, consumes purchases, and builds and posts the server
 * payment request. startGooglePayService builds a new IabHelper in mHelper and, 200 ms after
 * setup, runs consumeAsync to consume owned products listed in the database or skuList.
 * launchPurchaseFlow sends its result through getPurchaseListenner, and only after
 * handleActivityResult forwards the activity result to the helper. getJson turns the stored token
 * and pay parameters into the JSON body that upToService posts, and FixMissingDeal replays unsent
 * rows.
 */
package vstc.CSAIR.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pay.library.bean.JsPayParams;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.db.DbGoogleConsume;
import vstc.CSAIR.bean.db.DbGoogleUpToService;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.GooglePayRequest;

public class GooglePayHelper {
    public static GooglePayHelper ins;
    private String TAG="MyLog1";

    private IabHelper mHelper;
    boolean iap_is_ok=false;


   /**
    * Passed to the IabHelper built in startGooglePayService.
    */
   String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgWIRTrLYcDKd7YTLSfLDZcmR34UswN79BWdk1CCzT1uC5l9SjZphWWIpbD30uvLnXf9eTKiqAhK3NIEOc593307DsWn7X3PKbO2cHKiE6iW0EJabnb1TAvjxN8UZ5WWHc0JeGU5o7CVszD1UdbhrSiSyKFCvyXPlg65w0H + jLhDHLRSHTmk9vcBV1ouK839LW9WkMSpiYH1ZPJiE1mt7Wa / X0e5rouHQBaTn3aEVuPgn6xfpvYK + v0DEnKPdSU8eVwYZxVU7BHfWSOlT95Bu3tCRCrfb7kQK4srR0NYF79ISZ5oycIkfxo9Fbf2KOJ + 4GDUjh4ggEng1kQx2G0y7ywIDAQAB";

    static String purchaseId="";

    static final int RC_REQUEST = 1001;





    /**
     * The eleven fixed ids checked for leftover purchases on each consumeAsync run, after the
     * database ids, with duplicates kept.
     */
    private  String[] skuList={
            "7_qiniu_na0_1",
            "30_qiniu_as0_6",
            "7_qiniu_as0_6",
            "30_qiniu_as0_1",
            "7_qiniu_as0_1",
            "7_qiniu_as0",
            "7_qiniu_na0",
            "30_qiniu_as0_12",
            "30_qiniu_na0_12",
            "7_qiniu_as0_12",
            "7_qiniu_na0_12",
    };

    /**
     * Recreated empty by each consumeAsync call and filled only in the inventory callback.
     */
    private List<String> finalskuList=null;


    private static Context context;
    /**
     * Set by the purchase listener and handed to consume callbacks on success.
     */
    private String googleToken;
    /**
     * Keeps only the application context from the first call, and later arguments are ignored.
     */
    public static GooglePayHelper getIns(Context c){
        if (ins==null){
            synchronized (GooglePayHelper.class){
                if (ins==null){
                    context=c.getApplicationContext();
                    ins=new GooglePayHelper();
                }
            }

        }
        return ins;
    }



    /**
     * Starts false. It is set false on a failed setup and set true by consumeAsync 200 ms after
     * setup.
     */
    private boolean isSuccess = false;


    /**
     * Returns the current flag at once, before setup completes. A first call gives false, and
     * calls made after the delayed consume has run give true. A non-Google build returns the flag
     * without touching the helper.
     */
    public boolean startGooglePayService(){
        if(!PackUtils.isGoogle(context)){
            return isSuccess;
        }

        LogTools.print("Creating IAB helper.");
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        LogTools.print("Starting setup.");
        if (!mHelper.mSetupDone) {

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    LogTools.d(TAG, "Setup finished.");

                    // Does not return on failure, so the null check and the delayed consume still
                    // follow.
                    if (!result.isSuccess()) {

                        isSuccess = false;
                    }
                    if (mHelper == null) return;

                    LogTools.print("Setup successful. Querying inventory.");

                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            isSuccess = consumeAsync();
                        }
                    }, 200);
                }
            });


        }
        return isSuccess;
    }

    /**
     * flagEndAsync clears the helper's in-progress flag, so a new asynchronous billing call can
     * start. It does nothing when no helper exists.
     */
    public void safeCheck() {
        if ( mHelper == null) return;
        mHelper.flagEndAsync();
    }

    /**
     * Does nothing, and never calls callBack, when mHelper is null. startGooglePayService must
     * have run first, and handleActivityResult must be forwarded for the listener to fire.
     */
    public void launchPurchaseFlow(Activity mContext, final String payload, final int requestCode, final RxCallBack<String> callBack, final String purchaseId) {
        if (mHelper == null) return;

        mHelper.launchPurchaseFlow(mContext, payload, requestCode, getPurchaseListenner(callBack),purchaseId);
    }

    /**
     * Returns true once the query is queued, and consumes each owned listed product later in the
     * callback.
     */
    public boolean consumeAsync() {
        finalskuList=new ArrayList<>();
        LogTools.print("iabHelper初始化成功,开始本应用商品查询");
         mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (result.isFailure()) {
                    LogTools.print("查询库存失败: " + result);
                } else {
                    List<DbGoogleConsume> dblist = MyDBUtils.getDbUtils(context).findAll(DbGoogleConsume.class);
                    if (dblist != null && dblist.size() > 0) {
                        LogTools.print("dblist<DbGoogleConsume>.size()== " + dblist.size());
                        for (int i = 0; i < dblist.size(); i++) {
                            finalskuList.add(dblist.get(i).getProductId());
                        }
                    }
                    for (int j = 0; j < skuList.length; j++) {
                        finalskuList.add(skuList[j]);
                    }
                    for (int i = 0; i < finalskuList.size(); i++) {
                        // A null purchase means the product is not owned, and it is only logged.
                        Purchase purchase = inv.getPurchase(finalskuList.get(i));
                        if (purchase != null && verifyDeveloperPayload(purchase)) {
                            consumeAsyncPurchase(purchase, new RxCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                }
                            });
                        } else {
                            LogTools.print("商品:" + finalskuList.get(i) + "可以正常购买");
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Must be fed from the Activity's onActivityResult so the helper can finish the purchase and
     * call the listener. Any exception is caught and printed, and results the helper does not
     * claim are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if ( mHelper == null) return;
        try {
		if(!mHelper.handleActivityResult(requestCode, resultCode, data)){
		}else {
			LogTools.print("onActivityResult handled by IABUtil.");
		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mHelper must be non-null. The callback gets the stored googleToken on success and code 0
     * with the message on failure, and it may be null.
     */
    public void consumeAsyncPurchase(Purchase p, RxCallBack<String> callBack){
        final Purchase mPurchase=p;
        mHelper.consumeAsync(p, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                LogTools.print("消耗商品:"+mPurchase.getSku()+"-结果："+result.isSuccess());
                if (callBack!=null){
                    if (result.isSuccess()){
                        callBack.onSuccess(googleToken);
                    }else{
                        callBack.onFailed(0,result.getMessage());
                    }
                }

            }
        });
    }

    /**
     * On success with a token, the token is stored and reported before the purchase is consumed
     * with no callback. Failures pass the billing response code and message, and a success without
     * a token reports nothing.
     */
    public IabHelper.OnIabPurchaseFinishedListener getPurchaseListenner(final RxCallBack<String> callBack) {
        return new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                LogTools.print("onIabPurchaseFinished");




                if (result.isSuccess()) {
                            LogTools.print("result.isSuccess()");
                            if (purchase!=null && purchase.getToken()!=null){
                                googleToken=purchase.getToken();
                                callBack.onSuccess(googleToken);
                                consumeAsyncPurchase(purchase,null);

                            }
                        }else {
                            LogTools.print("result.isFailed");
                            if (result!=null) {
                            LogTools.print("result="+result.getResponse()+"--"+result.getMessage());
                                callBack.onFailed(result.getResponse(),result.getMessage());
                            }
                            if (purchase!=null) {
                                LogTools.print("info="+purchase.toString());
                            }

                        }

                }


        };
    }


    /**
     * A 200 reports "" and removes the pending row for orderId. Code 20000 re-posts while the
     * shared uploadTime is below 3, other codes report failure, and transport errors are only
     * logged.
     */
    public void upToService(final String orderId, final String jsPayParams, final RxCallBack<String> callBack){
        LogTools.print("orderId:"+orderId);
        VscamApi.L().runPost("https://payment.camera-vendor.example/channel/google", jsPayParams, new ApiCallBack() {
            @Override
            public void onFailure(String resultError) {
                LogTools.print("---upToService-onError--" + resultError);
            }

            @Override
            public void onResponse(int code, String responseString) {
                if (code == 200) {
                    if (callBack!=null)callBack.onSuccess("");
                    DbGoogleUpToService local = MyDBUtils.getDbUtils(context).findSingleBean(DbGoogleUpToService.class, "orderId", orderId);
                    if (local != null) {
                        MyDBUtils.getDbUtils(context).delete(local);
                    }
                }else if(code==20000&&uploadTime<3){
                    uploadTime++;
                    if (uploadTime==0)callBack.onFailed(code,responseString);
                    upToService(orderId,jsPayParams,callBack);
                } else {
                    if (callBack!=null)callBack.onFailed(code,responseString);
                }
            }

        });
    }

    /**
     * One counter for all orders: the values 0, 1 and 2 each permit one more retry.
     */
    private int uploadTime = 0;

    /**
     * Runs on a single background thread and re-posts each pending row without a callback. Rows
     * are removed only by a 200 reply.
     */
    public void FixMissingDeal() {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                List<DbGoogleUpToService> list = MyDBUtils.getDbUtils(context).findAll(DbGoogleUpToService.class);
                if (list!=null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        upToService(list.get(i).getOrderId(), list.get(i).getParams(),null);
                    }
                } else {
                    LogTools.print("missing　List is not");
                }
            }
        });
    }




    /**
     * Same effect as safeCheck: clears the helper's in-progress flag and leaves the helper in
     * place.
     */
    public void stopGooglePayService() {
        if ( mHelper == null) return;
        mHelper.flagEndAsync();
    }


    public IabHelper getIabHelper() {
        return mHelper;
    }

    /**
     * Dereferences mHelper, so it must be called only while a helper exists.
     */
    public boolean mAsyncInProgress(){
        boolean out=mHelper.mAsyncInProgress;
        return out;
    }


    /**
     * Calls getDeveloperPayload but accepts every purchase regardless.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();


        return true;
    }


    /**
     * Returns early when there is no helper. Otherwise it disposes and clears the helper, so a new
     * startGooglePayService is needed before purchasing.
     */
    public void destroy() {
        if ( mHelper == null) return;
        mHelper.dispose();
        mHelper = null;
    }

    /**
     * Returns null for a null or empty token, and otherwise the Gson JSON of a GooglePayRequest.
     * Purchase time is the device clock at this call, as a string, so a currentTimeMillis of 1234
     * gives "1234". authKey, uid and userid are copied unchanged.
     */
    public String getJson(JsPayParams jsPayParams, String token, String authKey, String uid, String userid) {
        if (token!=null&&!token.equals("")) {
            GooglePayRequest googlePayRequest=new GooglePayRequest();
            googlePayRequest.setProductId(jsPayParams.getProductId());
            googlePayRequest.setAuthkey(authKey);
            googlePayRequest.setOrderID(jsPayParams.getOrderId());
            googlePayRequest.setPackageName("vstc.CSAIR.client");
            googlePayRequest.setPurchaseTime("" + System.currentTimeMillis());
            googlePayRequest.setPurchaseToken(token);
            googlePayRequest.setType(jsPayParams.getType());
            googlePayRequest.setUid(uid);
            googlePayRequest.setUserid(userid);
            Gson gson=new Gson();

            String finalReq=gson.toJson(googlePayRequest);

            return finalReq;
        }
      return null;
    }

}
