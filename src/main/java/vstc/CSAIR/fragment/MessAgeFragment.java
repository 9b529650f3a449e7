/*
 * Hosts a two-tab message screen that swaps a message-center child fragment and an information
 * child fragment in and out of rl_content. Loading is lazy: initData does its work only once both
 * the view is built and the fragment is visible, then registers three broadcast receivers, shows
 * tab 0 and runs onResume. The receivers drive the consultation red point and the filter icon.
 * onResume picks the filter icon image from the MsgDzFilter counts and starts a handler loop that
 * shows a no-network banner, re-checking every two seconds while the network check reports no
 * connection. Bottom-bar animations and red points are driven through static members of
 * IHomeMainActivity.
 */
package vstc.CSAIR.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.view.fragment.MsgShowFragmentMsg;

import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.NetCheckTipActivity;
import vstc.CSAIR.bean.results.NewInterFaceResult;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mvp.base.BaseMvpFragment;
import vstc.CSAIR.mvp.model.MessageModel;
import vstc.CSAIR.mvp.presenter.MessagePresenter;
import vstc.CSAIR.mvp.view.MessageView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.ForcedLogoutDialog;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.RedPointView;

import vstc2.net.okhttp.FinalConstants;

/**
 * MVP view for the message screen; its presenter comes from bindPresenter, and its view fields are
 * filled by MessAgeFragment_ViewBinding through ButterKnife.bind in setContentView.
 */
public class MessAgeFragment extends BaseMvpFragment<MessagePresenter, MessageView> implements MessageView {
    @BindView(R.id.tv_alarmmsg)
    TextView tvAlarmmsg;
    @BindView(R.id.tv_consultation)
    TextView tvConsultation;
    @BindView(R.id.iv_consultation)
    ImageView ivConsultation;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.no_net_tip)
    View noNetLayout;

    /**
     * Tab 0 child, built on first use in setFragment(0) and cleared in onDestroyView, so a
     * recreated view gets a new instance.
     */
    private MsgShowFragmentMsg mMsgCenterFragment;
    private MsgShowFragmentMsg logShowFragment;

    /**
     * Child currently in rl_content; it is handed to switchContent as the fragment to replace and
     * is overwritten with that call's result.
     */
    private Fragment mContent;
    private InformationFragment mInformationFragment;

    /**
     * Action that RedPointReciver is registered for in initData.
     */
    public static String REDPOINT_RECIVER_ACTION = "REDPOINT.RECIVER.ACTION"; //红点提醒广播
    public static String FILTRATE_RECIVER_ACTION = "FILTRATE.RECIVER.ACTION"; //过滤按钮显示隐藏

    private RedPointReciver mRedPointReciver;
    private FiltrateReciver mFiltrateReciver;
    private RedPointView badgeView;
    private FiltrateShow filtrateShow = null;
    public ImageView ivFiltrate;
    /**
     * 0 while the message center tab is shown and 1 for the information tab; FiltrateReciver shows
     * the filter icon only at 0.
     */
    private int fragmentPosition = 0;

    Unbinder unbinder;
    private boolean isLazyLoaded = false;
    private boolean isPrepared = false;
    @Override
    public View setContentView(LayoutInflater inflater) {
        // Inflated without a parent; the base fragment receives the returned view.
        View view = inflater.inflate(R.layout.fragment_message, null);
        unbinder = ButterKnife.bind(this, view);
        ivFiltrate = (ImageView) view.findViewById(R.id.iv_filtrate);
        // Marks the view as built so that a later initData call is allowed to proceed.
        isPrepared = true;

        if ("VSTC".equalsIgnoreCase("genius") || !"VSTC".equals("VSTC")) {
            tvAlarmmsg.setVisibility(View.VISIBLE);
            tvAlarmmsg.setClickable(false);
            tvConsultation.setVisibility(View.GONE);
            tvConsultation.setClickable(false);
        }
        return view;
    }

    @Override
    public MessagePresenter bindPresenter() {
        return new MessagePresenter(new MessageModel());
    }


    /**
     * Each time the fragment becomes visible, initData is attempted, and its own guard decides
     * whether anything runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void initData() {
        // Lazy-load guard: the work below runs once, only after the view exists (isPrepared) and
        // the fragment is visible. setUserVisibleHint can fire before setContentView, so both
        // flags are needed; onDestroyView and onDestroy clear them so a recreated view loads again.
        if (!getUserVisibleHint() || !isPrepared || isLazyLoaded) {
            return;
        }
        // Each receiver is created and registered only while its field is null, so a reload after
        // the view is recreated does not register it twice; all three stay registered until
        // onDestroy.
        if (mRedPointReciver == null) {
            mRedPointReciver = new RedPointReciver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(REDPOINT_RECIVER_ACTION);
            getActivity().registerReceiver(mRedPointReciver, filter);
            LogTools.print("可见才加载数据:");
        }

        if (mFiltrateReciver == null) {
            mFiltrateReciver = new FiltrateReciver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constant.FILTRATE_RECIVER_ACTION);
            getActivity().registerReceiver(mFiltrateReciver, filter);
        }

        if (filtrateShow == null) {
            filtrateShow = new FiltrateShow();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.message.filtrate");
            getActivity().registerReceiver(filtrateShow, filter);
        }
        setFragment(0);
        fragmentPosition = 0;
        // Called directly so that the network check and the filter icon refresh start as soon as
        // the first load is done.
        onResume();
        // Set after the work so that later visibility changes return early until the view is
        // destroyed.
        isLazyLoaded = true;
    }


    @Override
    public void setListenner() {
        // The click is forwarded only when a child is shown and the message center exists, because
        // that child owns the filter screen.
        ivFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContent != null && mMsgCenterFragment != null) {
                    mMsgCenterFragment.goFiltrate();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogTools.print("Msg 生命周期 onDestroyView()");
        // The children are dropped together with the view; setFragment builds new ones for the
        // next view.
        mMsgCenterFragment = null;
        mInformationFragment = null;
        isLazyLoaded = false;
        isPrepared = false;
        // Clears the bound views and their click listeners; MessAgeFragment_ViewBinding throws if
        // this runs a second time.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.print("Msg 生命周期 onDestroy()");
        // Receivers are unregistered here rather than in onDestroyView because they are registered
        // once per fragment instance, not once per view.
        if (mFiltrateReciver != null)
            getActivity().unregisterReceiver(mFiltrateReciver);
        if (mRedPointReciver != null)
            getActivity().unregisterReceiver(mRedPointReciver);
        if (filtrateShow != null)
            getActivity().unregisterReceiver(filtrateShow);

        isLazyLoaded = false;
        isPrepared = false;
    }

    @Override
    public void onFragmentRusume() {

    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first network check runs one second after resume; the handler below decides whether
        // to keep polling.
        vHandler.sendEmptyMessageDelayed(REF_STATUS_WIFI, 1000);

        UidDzSize chooseDzBeean = MsgDzFilter.getChooseDzBeean(getActivity());
        UidDzSize chooseUidBean = MsgDzFilter.getChooseUidBean(getActivity());
        // no_filtrate is shown only when both the dz and uid beans report a choose size equal to
        // their action size. For example, 5 of 5 and 3 of 3 gives no_filtrate, while 4 of 5 gives
        // yes_filtrate.
        if (chooseDzBeean.getActionSize() == chooseDzBeean.getChooseSize() && chooseUidBean.getChooseSize() == chooseUidBean.getActionSize()) {
            ivFiltrate.setImageDrawable(getResources().getDrawable(R.drawable.no_filtrate));
        } else {
            ivFiltrate.setImageDrawable(getResources().getDrawable(R.drawable.yes_filtrate));
        }
    }


    /**
     * Click target for the two tab titles and the no-network banner, wired up in
     * MessAgeFragment_ViewBinding.
     */
    @OnClick({R.id.tv_alarmmsg, R.id.tv_consultation, R.id.no_net_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_alarmmsg:
                setFragment(0);
                fragmentPosition = 0;
                tvAlarmmsg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvConsultation.setTextColor(getResources().getColor(R.color.colorWhitelight));
                // The icon comes back only if the most recent FiltrateReciver broadcast asked for
                // it to be shown.
                if (isShowFiltrateView)
                    ivFiltrate.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_consultation:
                setFragment(1);
                fragmentPosition = 1;

                tvAlarmmsg.setTextColor(getResources().getColor(R.color.colorWhitelight));
                tvConsultation.setTextColor(getResources().getColor(R.color.colorWhite));
                // The information tab has no filter. Opening it hides the icon and clears every
                // red-point marker: the summary change flag, the main bar point, the consultation
                // icon and the badge.
                ivFiltrate.setVisibility(View.GONE);
                if (IHomeMainActivity.mNewInterFaceResult != null) {
                    IHomeMainActivity.mNewInterFaceResult.setChange(false);
                }
                if (IHomeMainActivity.ahm_radiogroup != null) {
                    IHomeMainActivity.ahm_radiogroup.shwoMessageRedPoint(false);
                }
                ivConsultation.setVisibility(View.GONE);
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.hide();
                }

                break;
            case R.id.no_net_tip:
                startActivity(new Intent(getActivity(), NetCheckTipActivity.class));
                break;
        }
    }

    @Override
    public void showSummaryChange(NewInterFaceResult bean) {
        bean.isChange();
    }

    /**
     * Shows the consultation red point and the main bar point only while the consultation tab
     * title is visible.
     */
    private class RedPointReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tvConsultation.getVisibility() == View.VISIBLE) {
                ivConsultation.setVisibility(View.VISIBLE);
                IHomeMainActivity.ahm_radiogroup.shwoMessageRedPoint(true);
                IHomeMainActivity.ahm_radiogroup.shwoMessageRedPoint(true);
            }
        }
    }

    /**
     * Last filter state requested by FiltrateReciver, kept so that switching back to tab 0 can
     * restore the icon.
     */
    private boolean isShowFiltrateView;

    public class FiltrateReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "show" extra defaults to false, so a broadcast without it hides the icon. When
            // the icon is shown on tab 0, the bottom bar is animated in 200 ms later.
            if (intent.getBooleanExtra("show", false)) {
                isShowFiltrateView = true;
                if (ivFiltrate != null && fragmentPosition == 0) {
                    ivFiltrate.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogTools.print("scrollR:" + FinalConstants.radiogroupFlag);
                            IHomeMainActivity.ahm_radiogroup.showAnimation();
                        }
                    }, 200);
                }

            } else {
                isShowFiltrateView = false;
                if (ivFiltrate != null) {
                    ivFiltrate.setVisibility(View.GONE);
                }
            }
        }

    }

    public class FiltrateShow extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * Shows child 0 (message center) or child 1 (information) in rl_content. Any other number
     * swaps nothing, but the bottom-bar animation is still posted.
     */
    public void setFragment(int number) {
        LogTools.print("切换fragment position=" + number);
        switch (number) {
            case 0: //消息中心
                if (mMsgCenterFragment == null) {
                    LogTools.print("生成新的mMsgCenterFragment");
                    String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
                    mMsgCenterFragment = MsgShowFragmentMsg.getInstance(getActivity(), userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                    // When a login elsewhere is reported, the forced-logout dialog opens. After a
                    // successful re-login, the message-center session is reset and loading
                    // restarts 200 ms later on the main thread.
                    mMsgCenterFragment.setLoginOtherPlaceListenner(new ActionCall<MsgOfflineBean>() {
                        @Override
                        public void call(MsgOfflineBean data) {
                            ForcedLogoutDialogHelper.L().showDialog(getActivity(), data.getLast_time(), data.getClient_name());
                            ForcedLogoutDialogHelper.L().setLoginSuccessLinstenner(new ForcedLogoutDialog.onLoginSuccessLinstenner() {
                                @Override
                                public void onFinish() {
                                    MsgShowFragmentMsg.reSetInfo(getActivity(), userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMsgCenterFragment.startLoadData();
                                        }
                                    }, 200); //延迟加载，让界面的处理返回到主线程
                                }
                            });
                        }
                    });
                }
                // Set again on every switch to tab 0. isHide false plays showAnimation on the
                // bottom bar and true plays hideAnimation.
                mMsgCenterFragment.setIsHideBottomBarCall(new ActionCall<Boolean>() {
                    @Override
                    public void call(Boolean isHide) {
                        if (!isHide) {
                            IHomeMainActivity.ahm_radiogroup.showAnimation();
                        } else {
                            IHomeMainActivity.ahm_radiogroup.hideAnimation();
                        }
                    }
                });
                mContent = switchContent(getFragmentManager(), mContent, mMsgCenterFragment, R.id.rl_content);

                //要等待setFragment的 开始切换后才开始对数据的加载
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgCenterFragment != null)
                            mMsgCenterFragment.startLoadData();
                    }
                }, 300);
                break;
            case 1:
                if (mInformationFragment == null) {
                    LogTools.print("生成新的mInformationFragment");
                    mInformationFragment = new InformationFragment();
                }
                mContent = switchContent(getFragmentManager(), mContent, mInformationFragment, R.id.rl_content);
                break;

        }
        // Every tab switch schedules the bottom bar to slide back in after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogTools.print("scrollR:" + FinalConstants.radiogroupFlag);
                IHomeMainActivity.ahm_radiogroup.showAnimation();
            }
        }, 200);
    }


    /**
     * What-code for the network polling message; both onResume and the handler itself post it.
     */
    private final int REF_STATUS_WIFI = 110;

    /**
     * Created with the fragment, so it handles messages on the thread that constructed the
     * fragment. The polling stops when the network check reports a connection or when the fragment
     * is no longer added.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REF_STATUS_WIFI) {
                // Returning without posting again ends the polling loop once the fragment is
                // detached.
                if (!isAdded()) {
                    return;
                }
                // A false result from netAp removes any pending checks and hides the banner. A
                // true result shows the banner and checks again after 2000 ms.
                if (!WifiUtils.netAp(getContext())) {
                    //有网络
                    vHandler.removeMessages(REF_STATUS_WIFI);
                    if (noNetLayout != null) {
                        noNetLayout.setVisibility(View.GONE);
                    }

                } else {//没网络每隔两秒刷新一次
                    vHandler.sendEmptyMessageDelayed(REF_STATUS_WIFI, 2000);
                    if (noNetLayout != null) {
                        noNetLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
}
