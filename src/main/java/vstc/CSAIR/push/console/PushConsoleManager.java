/*
 * Registers the device's push channels with the server and decides whether incoming pushes should
 * be shown. commitPushToken reads a strategy, builds CommonPush entries into pushMap, and hands
 * each entry to a PushRunable on a fixed pool. Each worker fetches its channel's token, posts it,
 * blocks until the HTTP callback resumes it, and sleeps two seconds between passes until a post
 * succeeds or its pass budget runs out. exitLoginOut and exitPush tear the pool down, and the next
 * commitPushToken builds a fresh one. choiceShow and choiceShowGorGoogle combine foreground checks
 * with the push and message types to return a show-or-hide decision.
 */
package vstc.CSAIR.push.console;

import android.content.Context;

import com.common.R;
import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.huawei.library.itf.StringCall;
import com.huawei.library.push.configuration.HuaweiConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.push.configuration.ConfigurationManager;
import vstc.CSAIR.push.configuration.ConfigurationPara;
import vstc.CSAIR.push.data.PushTools;
import vstc.CSAIR.push.oppo.OppoPushManager;
import vstc.CSAIR.push.strategy.StrategyConfig;
import vstc.CSAIR.push.strategy.StrategyPara;
import vstc.CSAIR.push.vivo.VivoPushManager;
import vstc.CSAIR.utils.Eye4StringUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.msg.MsgDzUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Single shared instance reached through getInstance. pushMap and the pool field are read and
 * replaced by commitPushToken, exitLoginOut and stopThreadPool with no locking around them.
 */
public class PushConsoleManager {

    /**
     * volatile is what makes the double-checked lock in getInstance publish a fully built object
     * to other threads.
     */
    private volatile static PushConsoleManager instance;
    /**
     * Result of the last initStrategy call; its pushType picks which CommonPush entries
     * commitPushToken builds.
     */
    private StrategyPara mStrategyPara;
    private StrategyConfig mStrategyConfig;
    /**
     * Worker pool for PushRunable tasks. It is null after stopThreadPool, and newFixThreadPool
     * builds a pool only when it is null.
     */
    private ExecutorService fixedThreadPool;
    /**
     * Base address that locateCityName appends the IP string to before issuing its GET.
     */
    private final String sGetAddrUrl = "http://ip-api.com/json/";
    /**
     * Entries for the current registration. commitPushToken clears and refills it, and the logout
     * thread in exitLoginOut walks it to find type 3 entries. Clearing it does not stop workers
     * that still hold earlier entries.
     */
    public List<CommonPush> pushMap = new ArrayList<CommonPush>();

    /**
     * The pool is created up front. commitPushToken calls newFixThreadPool again in case
     * stopThreadPool has since nulled it.
     */
    private PushConsoleManager() {
        newFixThreadPool();
    }

    /**
     * The inner null check repeats the outer one under the class lock, so two threads that both
     * saw null still build only one instance.
     */
    public static PushConsoleManager getInstance() {
        if (instance == null) {
            synchronized (PushConsoleManager.class) {
                if (instance == null) {
                    instance = new PushConsoleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Steps run in a fixed order: ensure the list and pool exist, read the strategy, drop old
     * entries, add the entries for the strategy's pushType, then stamp each entry with pUserId and
     * submit it. Example: pushType 1 yields entries of type 1 and then type 0, so two workers
     * start.
     */
    public void commitPushToken(Context pContext, final String pUserId) {
        LogTools.debug("push", "Console pushMap size=" + (pushMap != null ? pushMap.size() : "null") + ", fixedThreadPool=" + fixedThreadPool);
        if (pushMap == null) {
            pushMap = new ArrayList<CommonPush>();
        }
        //1.new thread pool
        newFixThreadPool();

        //2.start push sdk client
        mStrategyConfig = new StrategyConfig();
        // A fresh StrategyConfig is built on every call, so the strategy is read again each time
        // rather than reused from an earlier call.
        mStrategyPara = mStrategyConfig.initStrategy(pContext);
        LogTools.debug("push", "Console pushType=" + mStrategyPara.pushType);

        // Old entries are dropped before new ones are built. Workers already running keep their
        // own references and go on looping until they finish.
        if (pushMap != null && pushMap.size() > 0) {
            LogTools.debug("push", "Console pushMap is clear!!!");
            pushMap.clear();
        }

        // pushType 3 builds a type 3 entry alone. Any other value gets a type 0 entry, preceded by
        // a type 2 or type 1 entry for 2 or 1, or by a direct pushToken call on VivoPushManager
        // for 8 or OppoPushManager for 7. A value such as 5 yields the type 0 entry alone.
        if (mStrategyPara.pushType == 3) {
            pushMap.add(new CommonPush(3));//Google
        } else {
            if (mStrategyPara.pushType == 2) {
                pushMap.add(new CommonPush(2));//Huawei
            } else if (mStrategyPara.pushType == 1) {
                pushMap.add(new CommonPush(1));//Xiaomi
            } else if (mStrategyPara.pushType == 8) {
                VivoPushManager.getInstance().pushToken();
            } else if (mStrategyPara.pushType == 7) {
                OppoPushManager.getInstance().pushToken();
            }
            pushMap.add(new CommonPush(0));//GeTui
        }

        // The user id must be set before submission because the worker reads it when it builds the
        // request parameters. If the pool could not be created, the entries stay in the list but
        // no worker runs.
        for (CommonPush push : pushMap) {
            push.setUserid(pUserId);
            if (fixedThreadPool != null) {
                fixedThreadPool.execute(this.new PushRunable(push));
            }
        }
    }

    /**
     * Creates the four-thread pool only when none exists, so repeated calls reuse a live pool. A
     * creation failure is only printed and leaves the field null.
     */
    private void newFixThreadPool() {
        if (fixedThreadPool == null) {
            try {
                fixedThreadPool = Executors.newFixedThreadPool(4);
            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }
    }

    /**
     * When Custom.isAppAutoUpdata is set, the Firebase cleanup runs on its own thread outside the
     * pool, so the stopThreadPool call that follows does not cancel it.
     */
    public void exitLoginOut() {
        LogTools.debug("push", "Console exit login out");

        if (Custom.isAppAutoUpdata) {
            // delete the Firebase instance id on logout
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (CommonPush push : pushMap) {
                            if (push.getPushType() == 3) {
                                // Only type 3 entries holding a non-empty token trigger
                                // deleteInstanceId. That call blocks and throws IOException on
                                // failure, and running it on this thread keeps both away from the
                                // caller. The delete is attempted once per matching entry.
                                if (push.getToken() != null && push.getToken().length() > 0) {
                                    LogTools.debug("push", "Console exit push delete google id=" + FirebaseInstanceId.getInstance().getId() + ", token=" + push.getToken());
                                    FirebaseInstanceId.getInstance().deleteInstanceId();
                                }
                            }
                        }
                    } catch (IOException pE) {
                        LogTools.debug("push", "Console exit login out delete google1 e=" + pE);
                        pE.printStackTrace();
                    } catch (Exception pE) {
                        LogTools.debug("push", "Console exit login out delete google2 e=" + pE);
                        pE.printStackTrace();
                    }
                }
            }).start();
        }

        //1.stop thread pool
        stopThreadPool();
    }

    /**
     * Stops the workers without touching the Firebase id. stopThreadPool nulls the pool, so a
     * later commitPushToken starts a new one.
     */
    public void exitPush() {
        LogTools.debug("push", "Console exit push");

        //1.stop thread pool
        stopThreadPool();
    }

    private void checkThread() {
        for (CommonPush push : pushMap) {
            if (!push.getCommitStatus()) {
                return;
            }
        }
    }

    /**
     * shutdownNow interrupts running workers and keeps queued tasks from starting. The pool then
     * gets up to 500 ms to finish before a second shutdownNow. An interrupt cuts short a worker's
     * current wait or sleep, but the worker's loop tests only its own status and the entry's
     * commit status. Setting the field to null lets newFixThreadPool build a new pool next time.
     */
    public void stopThreadPool() {
        LogTools.debug("push", "Console fixedThreadPool is shutdown!!! fixedThreadPool=" + fixedThreadPool);
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdownNow();
            try {
                fixedThreadPool.shutdown();
                if (fixedThreadPool != null && !fixedThreadPool.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    fixedThreadPool.shutdownNow();
                }
            } catch (InterruptedException e) {
                // If this thread is interrupted while awaiting termination, shutdownNow is
                // repeated and the method stops waiting.
                fixedThreadPool.shutdownNow();
            }
            fixedThreadPool = null;
        }
        LogTools.debug("push", "Console fixedThreadPool is shutdown!!! over fixedThreadPool=" + fixedThreadPool);
    }

    /**
     * checkOemid always returns true, so this always passes isApp as true to checkRunStatusPublic.
     */
    public boolean checkRunforPublic(Context context) {
        return checkRunStatusPublic(context, checkOemid());
    }

    /**
     * One worker per CommonPush entry. On each pass it fetches a token and posts it, and on the
     * posting paths it blocks in onPause until an HTTP or token callback calls resumeThread. It
     * then sleeps two seconds. The loop ends when a post succeeds or when COUNT runs out.
     */
    private class PushRunable implements Runnable {
        /**
         * Monitor shared by onPause and resumeThread. Callbacks run on other threads and reach it
         * through PushRunable.this.
         */
        private final Object lock = new Object();
        /**
         * Cleared only by stop, and tested by the run loop before each pass.
         */
        private boolean status = true;
        /**
         * Set by resumeThread and consumed by onPause. Because it is a flag and not a bare notify,
         * a callback that fires before the worker starts waiting is not lost.
         */
        private boolean resumed = false;
        /**
         * Pass budget. It counts down from 10 to 0 at the end of each pass, and the pass that
         * finds it at 0 marks the entry committed and stops, so at most 11 passes run. Example: a
         * channel whose token never arrives sleeps about 22 seconds in total before it gives up.
         */
        private int COUNT = 10;

        private CommonPush mCommonPush;

        public PushRunable(CommonPush pPush) {
            mCommonPush = pPush;
        }

        /**
         * Blocks until resumeThread has set resumed, then clears the flag so the next pass waits
         * for a fresh callback. The while loop guards against spurious wakeups. An interrupt ends
         * the wait without a callback, and the flag is still cleared.
         */
        private void onPause() {
            synchronized (PushRunable.this.lock) {
                try {
                    while (!PushRunable.this.resumed) {
                        PushRunable.this.lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PushRunable.this.resumed = false;
            }
        }

        /**
         * notify wakes the single waiter. It is called from onFailure, from onResponse and from
         * the Huawei no-token path.
         */
        private void resumeThread() {
            synchronized (PushRunable.this.lock) {
                PushRunable.this.resumed = true;
                PushRunable.this.lock.notify();
            }
        }

        /**
         * Only the loop condition reads status, so a pass already under way finishes before the
         * worker exits.
         */
        private void stop() {
            this.status = false;
        }

        @Override
        public void run() {
            // The loop ends as soon as a callback sets the commit status true or stop clears
            // status. A failed post sets the commit status false, so the next pass retries.
            while (status && !mCommonPush.getCommitStatus()) {
                if (mCommonPush.getPushType() == 0) {
                    // A null or "0" token from mGeConfig falls back to the token this entry saved
                    // on an earlier pass, so a retry can post the last known token.
                    String token = ConfigurationManager.getInstance().mGeConfig.getToken(BaseApplication.getContext(), new ConfigurationPara(0));
                    if (token == null || "0".equals(token)) {
                        token = mCommonPush.getToken();
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, second push token=" + token);
                    } else {
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, first push token=" + token);
                    }

                    // Only a usable token is posted. It is saved on the entry first so that a
                    // later pass can fall back to it.
                    if ((token != null && !"0".equals(token))) {
                        final String s_token = token;
                        mCommonPush.saveToken(s_token);
                        String tParams = ParamsForm.setPushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "VSTC", s_token);
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, push tParams ready");
                        // Whether runPost answers inline or later, both callbacks set resumed, so
                        // onPause below returns once either callback has run.
                        VscamApi.getInstance().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack() {
                            @Override
                            public void onFailure(String pErrorMessage) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, http onFailure request=" + pErrorMessage);
                                PushRunable.this.mCommonPush.setCommitStatus(false);
                                PushRunable.this.resumeThread();
                            }

                            @Override
                            public void onResponse(int pStatusCode, String pData) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GE, http onResponse code=" + pStatusCode + ", json=" + pData);
                                // Success persists the token through MySharedPreferenceUtil and
                                // sets the commit status that ends the loop.
                                PushRunable.this.mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.saveGTToken(BaseApplication.getContext(), s_token);
                                PushRunable.this.resumeThread();
                            }
                        });
                        // Waits for the callback; the sleep then spaces out the next pass.
                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No token yet: the entry is marked uncommitted and the worker sleeps
                        // before asking again. This path does not wait on the lock.
                        mCommonPush.setCommitStatus(false);
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mCommonPush.getPushType() == 1) {
                    // The type 1 path sets mMiConfig's accept time on every pass before it reads
                    // the token. The rest mirrors the type 0 path, with setPushXiaoMiTokenParams
                    // and saveXiaoMiToken in place of the GT calls.
                    ConfigurationPara tMiConfiguration = new ConfigurationPara(1);
                    tMiConfiguration.miParaSet(0, 0, 23, 59);
                    ConfigurationManager.getInstance().mMiConfig.setAcceptTime(BaseApplication.getContext(), tMiConfiguration);

                    String token = ConfigurationManager.getInstance().mMiConfig.getToken(BaseApplication.getContext(), new ConfigurationPara(1));
                    if (token == null || "0".equals(token)) {
                        token = mCommonPush.getToken();
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, second push token=" + token);
                    } else {
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, first push token=" + token);
                    }

                    if ((token != null && !"0".equals(token))) {
                        final String s_token = token;
                        mCommonPush.saveToken(s_token);
                        String tParams = ParamsForm.setPushXiaoMiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "VSTC", s_token);
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, push tParams ready");
                        VscamApi.getInstance().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack() {
                            @Override
                            public void onFailure(String pErrorMessage) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, http onFailure request=" + pErrorMessage);
                                PushRunable.this.mCommonPush.setCommitStatus(false);
                                PushRunable.this.resumeThread();
                            }

                            @Override
                            public void onResponse(int pStatusCode, String pData) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is MI, http onResponse code=" + pStatusCode + ", json=" + pData);
                                PushRunable.this.mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.saveXiaoMiToken(BaseApplication.getContext(), s_token);
                                PushRunable.this.resumeThread();
                            }
                        });
                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCommonPush.setCommitStatus(false);
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mCommonPush.getPushType() == 2) {
                    String token = mCommonPush.getToken();

                    // The Huawei token arrives through a callback, which does the posting. The
                    // loop waits until that callback or its request resumes it, then sleeps.
                    HuaweiConfiguration.getToken(BaseApplication.getContext(), new StringCall() {
                        @Override
                        public void onCall(String pToken) {
                            LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, push token=" + pToken);
                            // Here the post happens inside the token callback, so the success path
                            // resumes the worker only after the HTTP reply arrives.
                            if ((pToken != null && !"0".equals(pToken))) {
                                final String s_token = pToken;
                                mCommonPush.saveToken(s_token);
                                String tParams = ParamsForm.setPushHuaWeiTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "VSTC", s_token);
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, push tParams ready");
                                VscamApi.getInstance().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack() {
                                    @Override
                                    public void onFailure(String pErrorMessage) {
                                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, http onFailure request=" + pErrorMessage);
                                        PushRunable.this.mCommonPush.setCommitStatus(false);
                                        PushRunable.this.resumeThread();
                                    }

                                    @Override
                                    public void onResponse(int pStatusCode, String pData) {
                                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is HUA, http onResponse code=" + pStatusCode + ", json=" + pData);
                                        PushRunable.this.mCommonPush.setCommitStatus(true);
                                        MySharedPreferenceUtil.saveHuaWeiToken(BaseApplication.getContext(), s_token);
                                        PushRunable.this.resumeThread();
                                    }
                                });
                            } else {
                                // With no usable token the entry is marked uncommitted, both token
                                // requests on mHuaweiConfig are started again, and the worker is
                                // resumed at once so the pass can end and retry.
                                mCommonPush.setCommitStatus(false);
                                ConfigurationManager.getInstance().mHuaweiConfig.getTokenSync(BaseApplication.getContext(), new ConfigurationPara(2));
                                ConfigurationManager.getInstance().mHuaweiConfig.getTokenAsyn(BaseApplication.getContext(), new ConfigurationPara(2));
                                PushRunable.this.resumeThread();
                            }
                        }
                    });
                    // Unlike the other types, this wait covers the token callback and, on the
                    // posting path, the HTTP reply as well.
                    onPause();
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mCommonPush.getPushType() == 3) {

                    String token = null;
                    try {
                        // A getToken failure is caught and treated like a missing token, so the
                        // saved token is used instead.
                        token = FirebaseInstanceId.getInstance().getToken();
                    } catch (Exception pE) {
                        pE.printStackTrace();
                    }
                    if (token == null || "0".equals(token)) {
                        token = mCommonPush.getToken();
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, second push token=" + token);
                    } else {
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, first push token=" + token);
                    }

                    // Only null is rejected here, whereas the other types also reject "0".
                    if ((token != null)) {
                        final String s_token = token;
                        mCommonPush.saveToken(s_token);
                        String tParams = ParamsForm.setGooglePushGTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mCommonPush.getUserid(), "VSTC", s_token);
                        LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, push tParams ready");
                        VscamApi.getInstance().runPost("https://api.push-service.example/push/token", tParams, new ApiCallBack() {
                            @Override
                            public void onFailure(String pErrorMessage) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, http onError bean=" + pErrorMessage);
                                PushRunable.this.mCommonPush.setCommitStatus(false);
                                PushRunable.this.resumeThread();
                            }

                            @Override
                            public void onResponse(int pStatusCode, String pData) {
                                LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is GOOGLE, http onFinish bean=" + pData);
                                PushRunable.this.mCommonPush.setCommitStatus(true);
                                MySharedPreferenceUtil.saveGoogleToken(BaseApplication.getContext(), s_token);
                                PushRunable.this.resumeThread();
                            }
                        });
                        onPause();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCommonPush.setCommitStatus(false);
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Budget check at the end of each pass. On exhaustion the commit status is forced
                // to true, which also makes the loop condition false, so getCommitStatus reads
                // true both after giving up and after a successful post.
                if (COUNT > 0) {
                    COUNT--;
                } else {
                    mCommonPush.setCommitStatus(true);
                    stop();
                }
            }
            LogTools.debug("push", "Console commit push token thread stop!!!!!!!!, thread=" + Thread.currentThread().getName());
        }
    }

    /**
     * Returns true only when the "isexit" preference is true, PushTools.AppisRunningTop is true,
     * PushTools.getScreenState is false, and either PushConfig.pushFront or isD1RunningForeground1
     * holds. Both isApp branches test the same conditions, so isApp does not change the result.
     */
    private boolean checkRunStatusPublic(Context context, boolean isApp) {
        boolean isRun = false;
        if (isApp) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false)) {
                if (PushTools.AppisRunningTop(context)) {
                    if (!PushTools.getScreenState(context)) {
                        if (PushConfig.pushFront || PushTools.isD1RunningForeground1(context)) {
                            isRun = true;
                        }
                    }
                }
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false)) {
                if (PushTools.AppisRunningTop(context)) {
                    if (!PushTools.getScreenState(context)) {
                        if (PushConfig.pushFront || PushTools.isD1RunningForeground1(context)) {
                            isRun = true;
                        }
                    }
                }
            }
        }
        return isRun;
    }

    /**
     * Same chain as checkRunStatusPublic without the AppisRunningTop test. Here too, both isApp
     * branches are identical.
     */
    private boolean checkRunStatusGoogle(Context context, boolean isApp) {
        boolean isRun = false;
        if (isApp) {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false)) {
                if (!PushTools.getScreenState(context)) {
                    if (PushConfig.pushFront || PushTools.isD1RunningForeground1(context)) {
                        isRun = true;
                    }
                }
            }
        } else {
            if (MySharedPreferenceUtil.getBoolean(context, "isexit", false)) {
                if (!PushTools.getScreenState(context)) {
                    if (PushConfig.pushFront || PushTools.isD1RunningForeground1(context)) {
                        isRun = true;
                    }
                }
            }
        }
        return isRun;
    }

    /**
     * Always returns true.
     */
    private boolean checkOemid() {
        boolean status = true;
        return status;
    }

    /**
     * Chooses a display name by locale language: R.string.app_name for "zh"; for any other
     * language, the value of Eye4StringUtils.getString("Eye4"), because the first literal
     * comparison below is always true. Example: a locale with language "fr" returns that
     * Eye4StringUtils result.
     */
    public String getPushLanguage() {
        Context context = BaseApplication.getContext();
        String appName = context.getResources().getString(R.string.app_name);
        final Locale tLocale = Locale.getDefault();
        String language = tLocale.getLanguage();
        String currentCountry = tLocale.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            appName = context.getResources().getString(R.string.app_name);
        } else {
            // the OEM id of this build is fixed to "VSTC"
            if ("VSTC".equals("VSTC")) {
                appName = Eye4StringUtils.getString("Eye4");
            } else if ("VSTC".equals("MQTT")) {
                appName = "HOMEGENIUS";
            } else if ("VSTC".equals("GENIUS")) {
                appName = "Eye4Smart";
            } else {
                appName = context.getResources().getString(R.string.app_name);
            }
        }
        return appName;
    }

    private String getNetIp1() {
        String ip = "";
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://pv.sohu.com/cityjson?ie=utf-8").openConnection();
            connection.setReadTimeout(2000);
            connection.setConnectTimeout(2000);
            if (connection.getResponseCode() == 200) {
                stream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                // first IPv4 address in the response
                Matcher matcher = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")
                        .matcher(builder.toString());
                // find takes the first match only, so any later addresses in the body are ignored.
                if (matcher.find()) {
                    ip = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ip;
    }

    /**
     * Returns the "countryCode" field of the JSON reply for this IP, using 2-second socket and
     * connection timeouts. It returns "error" on a non-200 status or on any exception.
     */
    private String locateCityName(String ip) {
        String countryCode;
        try {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setIntParameter("http.socket.timeout", 2000);
            client.getParams().setIntParameter("http.connection.timeout", 2000);
            String url = sGetAddrUrl + ip;
            HttpResponse response = client.execute(new HttpGet(url));
            // Only a 200 reply has its body read and parsed; any other status yields "error"
            // directly.
            countryCode = response.getStatusLine().getStatusCode() == 200
                    ? JSONUtils.getString(EntityUtils.toString(response.getEntity()), "countryCode") : "error";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            countryCode = "error";
        } catch (IOException e) {
            e.printStackTrace();
            countryCode = "error";
        } catch (Exception e) {
            e.printStackTrace();
            countryCode = "error";
        }
        return countryCode;
    }

    /**
     * True only for the nine listed strings; null and empty return false before any comparison.
     * Example: "40" gives true and "42" gives false.
     */
    private static boolean isDz18Type(String msg_type) {
        return msg_type != null && !msg_type.isEmpty() && (msg_type.equals("18") || msg_type.equals("34") || msg_type.equals("37") || msg_type.equals("43")
                || msg_type.equals("44") || msg_type.equals("40") || msg_type.equals("38") || msg_type.equals("39") || msg_type.equals("41"));
    }

    /**
     * Per-channel state shared by the commitPushToken caller, its PushRunable worker and the SDK
     * and HTTP callbacks, which read and write the token, the commit status and the user id from
     * their own threads.
     */
    public static class CommonPush {
        /**
         * Written by saveToken from the worker and by the type 2 constructor callback; the worker
         * reads it back as its fallback token.
         */
        private String mToken = null;
        /**
         * The default of 5 is overwritten by every constructor call.
         */
        private int pushType = 5;
        private boolean connectSuccess = false;
        /**
         * True once a post succeeds or the worker's pass budget runs out, and it ends the worker
         * loop.
         */
        private boolean commitToken = false;
        private String userId = null;

        /**
         * Building an entry initializes that channel's SDK. GeTui also registers its services.
         * Huawei asks for a token in the background and keeps it on the entry.
         */
        public CommonPush(int pType) {
            pushType = pType;

            // initPush runs for every type, so building an entry has SDK side effects even if the
            // entry is never submitted.
            ConfigurationManager.getInstance().initPush(BaseApplication.getContext(), new ConfigurationPara(pushType));
            if (pushType == 0) {
                ConfigurationManager.getInstance().mGeConfig.registerService(BaseApplication.getContext(), new ConfigurationPara(pushType));
                ConfigurationManager.getInstance().mGeConfig.registerIntentService(BaseApplication.getContext(), new ConfigurationPara(pushType));
            } else if (pushType == 2) {
                HuaweiConfiguration.getToken(BaseApplication.getContext(), new StringCall() {
                    @Override
                    public void onCall(String pToken) {
                        mToken = pToken;
                    }
                });
            }
        }

        public void setConnectStatus(boolean pStatus) {
            connectSuccess = pStatus;
        }

        public boolean getConnectStatus() {
            return connectSuccess;
        }

        public void saveToken(String pToken) {
            mToken = pToken;
        }

        public String getToken() {
            return mToken;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pPushType) {
            pushType = pPushType;
        }

        public boolean getCommitStatus() {
            return commitToken;
        }

        public void setCommitStatus(boolean pIsCommit) {
            commitToken = pIsCommit;
        }

        public String getUserid() {
            return userId;
        }

        public void setUserid(String pUserid) {
            this.userId = pUserid;
        }
    }

    /**
     * pushType must be non-null because its equals method is called. msg_type and ttsReplaceText
     * may be null, since they are compared from the literal side. show starts true and only some
     * branches set it false; the outer split is checkRunforPublic on the singleton.
     */
    public boolean choiceShow(Context context, int isSave, String pushType, String msg_type, String ttsReplaceText) {
        boolean show = true;
        if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
            // When the check is true: D1, D1-alarm, D2 and doorbell show; types accepted by
            // MsgDzUtils.eventAllowedNotGeTui go through the message-type tests below; alarm
            // shows; anything else is hidden.
            if (pushType.equals("D1") || pushType.equals("D1-alarm") || pushType.equals("D2") || pushType.equals("doorbell")) {
            } else if (MsgDzUtils.eventAllowedNotGeTui(pushType)) {
                // The tests run in order and the first match wins. Example: msg_type "1" with
                // DoorBell shows through the first test. "2" with DoorBell skips the SmokeAlarm
                // test and is hidden by the next one. "7" with any text reaches the list and
                // shows.
                if (("0".equals(msg_type) || "1".equals(msg_type)) && "DoorBell".equals(ttsReplaceText)) {
                } else if (("3".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "SmokeAlarm".equals(ttsReplaceText)) {
                    show = false;//NO
                } else if (("2".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "DoorBell".equals(ttsReplaceText)) {
                    show = false;//NO
                } else if (
                        "100".equals(msg_type)
                                || "101".equals(msg_type)
                                || "43".equals(msg_type)
                                || "44".equals(msg_type)
                                || "18".equals(msg_type)
                                || "21".equals(msg_type)
                                || "1".equals(msg_type)
                                || "7".equals(msg_type)
                                || "19".equals(msg_type)
                                || "34".equals(msg_type)
                                || "37".equals(msg_type)
                                || "handmove".equals(msg_type)
                                || MsgDzUtils.isDz18Type(msg_type)
                ) {
                } else {
                    show = false;
                }
            } else if (pushType.equals("alarm")) {
            } else {
                show = false;
            }
        } else {
            // When the check is false, pushes show by default. Only notice with msg_type 24, 25 or
            // 32, the SmokeAlarm and DoorBell combinations, and expire are hidden. Example: notice
            // with "3" and SmokeAlarm is hidden, while notice with "3" and other text shows.
            if (pushType.equals("D1") || pushType.equals("D1-alarm") || pushType.equals("D2") || pushType.equals("doorbell")) {
            } else if (pushType.equals("notice")) {
                if ("25".equals(msg_type) || "32".equals(msg_type)) {
                    show = false;

                } else if ("24".equals(msg_type)) {
                    show = false;
                } else if (("3".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "SmokeAlarm".equals(ttsReplaceText)) {
                    show = false;
                } else if (("2".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "DoorBell".equals(ttsReplaceText)) {
                    show = false;
                }
            } else if (pushType.equals("alarm")) {
            } else if (pushType.equals("expire")) {
                // expire is the only branch with a side effect: PushTools.startNormal runs before
                // the push is hidden.
                PushTools.startNormal(context);
                show = false;
            }
        }
        return show;
    }

    /**
     * Same as checkRunforPublic, but it goes through checkRunStatusGoogle, which skips the
     * AppisRunningTop test.
     */
    public boolean checkRunforGoogle(Context context) {
        boolean checkOemid = checkOemid();
        return checkRunStatusGoogle(context, checkOemid);
    }

    /**
     * Mirrors choiceShow with three differences: the outer test is checkRunforGoogle, notice joins
     * the eventAllowedNotGeTui branch explicitly, and the shown list drops "100" and "101" and
     * uses this class's isDz18Type. Example with the check true: notice with "40" shows through
     * isDz18Type, while notice with "24" matches no test and is hidden.
     */
    public boolean choiceShowGorGoogle(Context context, int isSave, String pushType, String msg_type, String ttsReplaceText) {
        boolean show = true;
        if (PushConsoleManager.getInstance().checkRunforGoogle(context)) {
            if (pushType.equals("D1") || pushType.equals("D1-alarm") || pushType.equals("D2") || pushType.equals("doorbell")) {
            } else if (pushType.equals("notice") || MsgDzUtils.eventAllowedNotGeTui(pushType)) {
                if (("0".equals(msg_type) || "1".equals(msg_type)) && "DoorBell".equals(ttsReplaceText)) {
                } else if (("2".equals(msg_type) || "3".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "SmokeAlarm".equals(ttsReplaceText)) {
                    show = false;//NO
                } else if (("2".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "DoorBell".equals(ttsReplaceText)) {
                    show = false;//NO
                } else if (
                        "43".equals(msg_type)
                                || "44".equals(msg_type)
                                || "18".equals(msg_type)
                                || "21".equals(msg_type)
                                || "1".equals(msg_type)
                                || "7".equals(msg_type)
                                || "19".equals(msg_type)
                                || "34".equals(msg_type)
                                || "37".equals(msg_type)
                                || "handmove".equals(msg_type)
                                || isDz18Type(msg_type)
                ) {
                } else {
                    show = false;
                }
            } else if (pushType.equals("alarm")) {
            } else {
                show = false;
            }
        } else {
            // The check-false branch matches choiceShow's. It shows by default, hides notice 24,
            // 25 and 32 and the SmokeAlarm and DoorBell combinations, and hides expire after
            // calling PushTools.startNormal.
            if (pushType.equals("D1") || pushType.equals("D1-alarm") || pushType.equals("D2") || pushType.equals("doorbell")) {
            } else if (pushType.equals("notice")) {
                if ("25".equals(msg_type) || "32".equals(msg_type)) {
                    show = false;

                } else if ("24".equals(msg_type)) {
                    show = false;
                } else if (("2".equals(msg_type) || "3".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "SmokeAlarm".equals(ttsReplaceText)) {
                    show = false;
                } else if (("2".equals(msg_type) || "10".equals(msg_type) || "11".equals(msg_type)) && "DoorBell".equals(ttsReplaceText)) {
                    show = false;
                }
            } else if (pushType.equals("alarm")) {
            } else if (pushType.equals("expire")) {
                PushTools.startNormal(context);
                show = false;
            }
        }
        return show;
    }
}
