package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.util.Log;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import java.util.HashMap;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.IndexCgiHelper;
import vstc.CSAIR.helper.ai.AICryAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AIFaceDetectAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AILeaveAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AIMainCgiHelper;
import vstc.CSAIR.helper.ai.AISomkeAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AIStrangerAlarmCgiHelper;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.SuperLowPowerManager;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * 关于摄像处理的类
 * */
@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {

    /**
     * Static listener slots set by screens. Each slot holds one listener, the last one assigned
     * wins, and null means that reply type is dropped.
     */
    public static ZigbeeInterface mZigbeeInterface;
    public static StudyInterface mStudyInterface;
    public static TimingInterface mTimingInterface;
    public static VideoTimingInterface mVideoTimingInterface;
    public static PushTimingInterface mPushTimingInterface;
    /**
     * Second push-plan slot, because two screens cannot be told apart through a single slot.
     */
    public static PushTimingInterface mPushTimingInterfaceForFAiFragment;//区别不了2个界面，在此写了区分
    public static LowPwerInterface mLowPwerInterface;
    public static PwerInterface mPwerInterface;
    public static IpcOpenInterface mIpcOpenInterface;
    public static SenceInterface mSenceInterface;
    public static DevicePlanInterface mDevicePlanInterface;

    public static UpdatePiecemealInterface mUpdatePiecemealInterface;
    public static BabyInterface mBabyInterface;
    public static BabyCallInterface mBabyCallInterface;
    public static BabyCallBackData mBabyCallBack;

    /**
     * Screens that receive replies directly. Each may be null, in which case its replies are
     * skipped.
     */
    private IHomeMainActivity homeMainActivity;
    private CameraMainDao cameraMainDao;
    private CameraPlayDao cameraPlayActivity;
    private CameraSettingDao cameraSettingDao;
    private HashMap<String, String> map = new HashMap();


    /**
     * Receives the device id and the cleaned reply text for cry-state replies.
     */
    public interface BabyInterface{
        void babyCallback(String callbacks, String id);
    }

    /**
     * Routes one CGI reply from a device by its "cmd=" value and, for some commands, its "type="
     * value. Branch order matters: the type-specific "2005" and "2017" checks must stay above the
     * generic ones below them, or the generic branches would take their messages. Replies that
     * match no returning branch end in the key=value parse at the bottom.
     */
    public void CallBackTransCMDString(String did, String content) {
        Log.d("ppppp", content);
        String cmd = MyStringUtils.spitValue(content, "cmd=");
        String type = MyStringUtils.spitValue(content, "type=");
        // 处理语音包数据
        if(cmd.equals("2331")){
            try {
                if (null != cameraPlayActivity) {
                    cameraPlayActivity.setCallBackTransCMDString(did, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (cmd.equals("2135")) {
            VoiceCgiHelper.l().sortCgi(content);
            return;
        }else if (cmd.equals("2137")) {
            AISomkeAlarmCgiHelper.l().sort(content);
            return;
        }else if (cmd.equals("2136")) {
            AILeaveAlarmCgiHelper.l().dealLeavingTime(content);
            return;
        }else if (cmd.equals("2123")) {
            IndexCgiHelper.L().moveDataDarw(content);
            return;
        }else if (cmd.equals("2112")) {
            // This branch does not return. After the low-power and cry-alarm handlers run, the
            // reply is still checked against the branches below and reaches the generic parse at
            // the end.
            String msg = "" + content;
            if (mLowPwerInterface != null) {
                String icmd = MyStringUtils.spitValue(content, "command=");
                String value = MyStringUtils.spitValue(content, "enable=");
                mLowPwerInterface.LowPwerCallBack(did, cmd, icmd, value);
            }
            AICryAlarmCgiHelper.l().sort(msg);
        } else if (cmd.equals("2001")) {
            try {
                // A listener that is not set throws NullPointerException. The catch absorbs it, so
                // the reply is dropped without effect. The other listener calls wrapped in try
                // work the same way.
                mBabyCallInterface.babyCallInterface(did,content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (cmd.equals("2005") && type.equals("3")) {
            LogTools.e("callback_CGI---2005");
            String command = MyStringUtils.spitValue(content, "command=");
            String status = MyStringUtils.spitValue(content, "status=");
            String json = MyStringUtils.spitValue(content, "json=");
            try {
                mStudyInterface.StudyCallback(did, type, command, status, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 设备联动的配置结果回调---
        if (cmd.equals("2005")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String status = MyStringUtils.spitValue(content, "status=");
            String json = MyStringUtils.spitValue(content, "json=");
            try {
                // Errors are discarded without logging here, unlike the other branches.
                mZigbeeInterface.ZigbeeCallback(did, type, command, status, json);
            } catch (Exception e) {
            }
            return;
        }
        if (cmd.equals("2006")) {
            LogTools.e("callback_CGI---2005");
            String command = MyStringUtils.spitValue(content, "command=");
            String status = MyStringUtils.spitValue(content, "status=");
            String sceneIndex = MyStringUtils.spitValue(content, "sceneIndex=");
            String json = MyStringUtils.spitValue(content, "json=");
            try {
                mSenceInterface.senceCallback(did, command, sceneIndex, status, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (cmd.equals("2008")) {
            try {
                mIpcOpenInterface.ipcOpenCallback(did, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 摄像机分段升级的接口
        if (cmd.equals("2105")) {
            try {
                if (null != cameraSettingDao) {
                    cameraSettingDao.setCallBackTransCMDString(did, content);
                }
                if (mUpdatePiecemealInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String videoFormat = MyStringUtils.spitValue(content, "videoFormat=");
                    mUpdatePiecemealInterface.updateCallBack(did, cmd, command, videoFormat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2106")) {
            // The low-power manager gets only replies that mention one of these two keys. The
            // listener below gets every 2106 reply.
            if (content.contains("lowPower") || content.contains("DvModeSleepSwitch")) {
                String msg = "" + content;
                SuperLowPowerManager.l().serviceCall(msg);
            }
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");

                    // Stays "-10" when the command has no case below. Command 7 sends "-10" to the
                    // low-power listener, and the battery figures go only to the power listener.
                    String value = "-10";
                    if (command.equals("1")) {
                        value = MyStringUtils.spitValue(content, "lowPower=");
                    } else if (command.equals("3")) {
                        value = MyStringUtils.spitValue(content, "humanDetection=");
                    } else if (command.equals("5")) {
                        value = MyStringUtils.spitValue(content, "humanDetection=");
                    } else if (command.equals("8") || command.equals("9")) {// 8、9 的两个开关放在一个 value 中返回
                        String pirPushSwitchVideo = MyStringUtils.spitValue(content, "pirPushSwitchVideo=");
                        String pirPushSwitch = MyStringUtils.spitValue(content, "pirPushSwitch=");
                        // Both switches are packed into one value as pirPushSwitch + "_" +
                        // pirPushSwitchVideo. For example, push on and video off gives "1_0", and
                        // receivers split on "_".
                        value = pirPushSwitch + "_" + pirPushSwitchVideo;// 拼装value
                    } else if (command.equals("7")) {
                        String BatteryLevel = "0";
                        String BatteryStatus = "0";
                        if (content.contains("BatteryLevel")) {
                            BatteryLevel = MyStringUtils.spitValue(content, "BatteryLevel=");
                            // The status defaults to "0" when the reply has a level but no status.
                            // The power listener is not called without a level.
                            if (content.contains("BatteryStatus"))
                                BatteryStatus = MyStringUtils.spitValue(content, "BatteryStatus=");
                            if (mPwerInterface != null)
                                mPwerInterface.PwerCallBack(did, "batteryRate", BatteryLevel, BatteryStatus);
                        }

                    }
                    // A command of "-1" is treated the same way as a missing key in the checks
                    // below, so the listener is not called.
                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2125")) {
            try {
                if (mLowPwerInterface != null) {
                    String value = MyStringUtils.spitValue(content, "hide_led_disable=");
                    // The hide_led_disable value goes in the command slot and cmd goes in the
                    // value slot, so receivers must read this reply with the arguments in that
                    // order.
                    mLowPwerInterface.LowPwerCallBack(did, cmd, value, cmd);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // This branch does not return. A type "6" reply also goes on to the device-plan branch
        // further down with the "alarm_light_" prefix, so the settings screen and the plan
        // listener both receive it.
        if (cmd.equals("2017") && type.equals("6")) {
            try {
                if (null != cameraSettingDao) {
                    cameraSettingDao.setCallBackTransCMDString(did, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Settings replies for the play screen. Nothing is delivered when no play screen is
        // attached.
        if ((cmd.equals("2013") || cmd.equals("2120"))) {// 获取设置
            try {
                if (null != cameraPlayActivity) {
                    cameraPlayActivity.setCallBackTransCMDString(did, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        /**
         * 类型3的解析和定时录像接口
         * **/
        if (cmd.equals("2017") && type.equals("3")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String mask = MyStringUtils.spitValue(content, "mask=");

            String record_plan1 = MyStringUtils.spitValue(content, "record_plan1=");

            String record_plan2 = MyStringUtils.spitValue(content, "record_plan2=");
            String record_plan3 = MyStringUtils.spitValue(content, "record_plan3=");
            String record_plan4 = MyStringUtils.spitValue(content, "record_plan4=");
            String record_plan5 = MyStringUtils.spitValue(content, "record_plan5=");
            String record_plan6 = MyStringUtils.spitValue(content, "record_plan6=");
            String record_plan7 = MyStringUtils.spitValue(content, "record_plan7=");
            String record_plan8 = MyStringUtils.spitValue(content, "record_plan8=");
            String record_plan9 = MyStringUtils.spitValue(content, "record_plan9=");
            String record_plan10 = MyStringUtils.spitValue(content, "record_plan10=");
            String record_plan11 = MyStringUtils.spitValue(content, "record_plan11=");
            String record_plan12 = MyStringUtils.spitValue(content, "record_plan12=");
            String record_plan13 = MyStringUtils.spitValue(content, "record_plan13=");
            String record_plan14 = MyStringUtils.spitValue(content, "record_plan14=");
            String record_plan15 = MyStringUtils.spitValue(content, "record_plan15=");
            String record_plan16 = MyStringUtils.spitValue(content, "record_plan16=");
            String record_plan17 = MyStringUtils.spitValue(content, "record_plan17=");
            String record_plan18 = MyStringUtils.spitValue(content, "record_plan18=");
            String record_plan19 = MyStringUtils.spitValue(content, "record_plan19=");
            String record_plan20 = MyStringUtils.spitValue(content, "record_plan20=");
            String record_plan21 = MyStringUtils.spitValue(content, "record_plan21=");
            String record_plan_enable = MyStringUtils.spitValue(content, "record_plan_enable=");
            try {
                mTimingInterface.TimingCallback(did, command, mask, record_plan1, record_plan2, record_plan3,
                        record_plan4, record_plan5, record_plan6, record_plan7, record_plan8, record_plan9,
                        record_plan10, record_plan11, record_plan12, record_plan13, record_plan14, record_plan15,
                        record_plan16, record_plan17, record_plan18, record_plan19, record_plan20, record_plan21,
                        record_plan_enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 离岗报警功能
        if (cmd.equals("2017") && type.equals("7")) {
            AILeaveAlarmCgiHelper.l().sort(content);
            return;
        }
        // 人脸识别报警功能
        if (cmd.equals("2017") && type.equals("8")) {
            AIFaceDetectAlarmCgiHelper.l().sort(content);
            return;
        }
        // 陌生人报警功能
        if (cmd.equals("2017") && type.equals("9")) {
            AIStrangerAlarmCgiHelper.l().sort(content);
            return;
        }

        if (cmd.equals("2126")) {
            String msg = "" + content;
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String sensitive = MyStringUtils.spitValue(content, "sensitive=");
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, sensitive);
                }
                // The AI helper receives the reply even when no low-power listener is set.
                AIMainCgiHelper.l().HumanFramedDeal(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }else if (cmd.equals("2127")) {
            String msg = "" + content;
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String enable = MyStringUtils.spitValue(content, "enable=");
                    // A missing or "-1" field becomes "0" so the joined value stays two
                    // characters. For example, enable "1" with track_status "-1" gives "10".
                    enable = enable == null || enable.equals("-1") ? "0" : enable;
                    String track_status = MyStringUtils.spitValue(content, "track_status=");
                    track_status = track_status == null || track_status.equals("-1") ? "0" : track_status;
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, enable+track_status);
                }
                AIMainCgiHelper.l().personDetectionTrackingDeal(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 侦测推送计划接口
        if (cmd.equals("2017") && type.equals("2")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String mask = MyStringUtils.spitValue(content, "mask=");
            String motion_push_plan1 = MyStringUtils.spitValue(content, "motion_push_plan1=");
            String motion_push_plan2 = MyStringUtils.spitValue(content, "motion_push_plan2=");
            String motion_push_plan3 = MyStringUtils.spitValue(content, "motion_push_plan3=");
            String motion_push_plan4 = MyStringUtils.spitValue(content, "motion_push_plan4=");
            String motion_push_plan5 = MyStringUtils.spitValue(content, "motion_push_plan5=");
            String motion_push_plan6 = MyStringUtils.spitValue(content, "motion_push_plan6=");
            String motion_push_plan7 = MyStringUtils.spitValue(content, "motion_push_plan7=");
            String motion_push_plan8 = MyStringUtils.spitValue(content, "motion_push_plan8=");
            String motion_push_plan9 = MyStringUtils.spitValue(content, "motion_push_plan9=");
            String motion_push_plan10 = MyStringUtils.spitValue(content, "motion_push_plan10=");
            String motion_push_plan11 = MyStringUtils.spitValue(content, "motion_push_plan11=");
            String motion_push_plan12 = MyStringUtils.spitValue(content, "motion_push_plan12=");
            String motion_push_plan13 = MyStringUtils.spitValue(content, "motion_push_plan13=");
            String motion_push_plan14 = MyStringUtils.spitValue(content, "motion_push_plan14=");
            String motion_push_plan15 = MyStringUtils.spitValue(content, "motion_push_plan15=");
            String motion_push_plan16 = MyStringUtils.spitValue(content, "motion_push_plan16=");
            String motion_push_plan17 = MyStringUtils.spitValue(content, "motion_push_plan17=");
            String motion_push_plan18 = MyStringUtils.spitValue(content, "motion_push_plan18=");
            String motion_push_plan19 = MyStringUtils.spitValue(content, "motion_push_plan19=");
            String motion_push_plan20 = MyStringUtils.spitValue(content, "motion_push_plan20=");
            String motion_push_plan21 = MyStringUtils.spitValue(content, "motion_push_plan21=");
            String motion_push_enable = MyStringUtils.spitValue(content, "motion_push_enable=");
            try {
                if (mPushTimingInterface != null) {
                    mPushTimingInterface.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2,
                            motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6,
                            motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10,
                            motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14,
                            motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18,
                            motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                // Two screens listen for the same push plan, so both slots receive every reply.
                if (mPushTimingInterfaceForFAiFragment != null) {
                    mPushTimingInterfaceForFAiFragment.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2,
                            motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6,
                            motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10,
                            motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14,
                            motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18,
                            motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                // People-shape detection follows the push plan: it is on only when
                // motion_push_enable is exactly "1".
                AIMainCgiHelper.l().peopleShapeDetection(motion_push_enable.equals("1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 侦测计划类型的定时录像接口
        if (cmd.equals("2017") && type.equals("1")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String mask = MyStringUtils.spitValue(content, "mask=");
            String motion_record_plan1 = MyStringUtils.spitValue(content, "motion_record_plan1=");
            String motion_record_plan2 = MyStringUtils.spitValue(content, "motion_record_plan2=");
            String motion_record_plan3 = MyStringUtils.spitValue(content, "motion_record_plan3=");
            String motion_record_plan4 = MyStringUtils.spitValue(content, "motion_record_plan4=");
            String motion_record_plan5 = MyStringUtils.spitValue(content, "motion_record_plan5=");
            String motion_record_plan6 = MyStringUtils.spitValue(content, "motion_record_plan6=");
            String motion_record_plan7 = MyStringUtils.spitValue(content, "motion_record_plan7=");
            String motion_record_plan8 = MyStringUtils.spitValue(content, "motion_record_plan8=");
            String motion_record_plan9 = MyStringUtils.spitValue(content, "motion_record_plan9=");
            String motion_record_plan10 = MyStringUtils.spitValue(content, "motion_record_plan10=");
            String motion_record_plan11 = MyStringUtils.spitValue(content, "motion_record_plan11=");
            String motion_record_plan12 = MyStringUtils.spitValue(content, "motion_record_plan12=");
            String motion_record_plan13 = MyStringUtils.spitValue(content, "motion_record_plan13=");
            String motion_record_plan14 = MyStringUtils.spitValue(content, "motion_record_plan14=");
            String motion_record_plan15 = MyStringUtils.spitValue(content, "motion_record_plan15=");
            String motion_record_plan16 = MyStringUtils.spitValue(content, "motion_record_plan16=");
            String motion_record_plan17 = MyStringUtils.spitValue(content, "motion_record_plan17=");
            String motion_record_plan18 = MyStringUtils.spitValue(content, "motion_record_plan18=");
            String motion_record_plan19 = MyStringUtils.spitValue(content, "motion_record_plan19=");
            String motion_record_plan20 = MyStringUtils.spitValue(content, "motion_record_plan20=");
            String motion_record_plan21 = MyStringUtils.spitValue(content, "motion_record_plan21=");
            String motion_record_enable = MyStringUtils.spitValue(content, "motion_record_enable=");
            try {
                mVideoTimingInterface.VideoTimingCallback(did, command, mask, motion_record_plan1, motion_record_plan2,
                        motion_record_plan3, motion_record_plan4, motion_record_plan5, motion_record_plan6,
                        motion_record_plan7, motion_record_plan8, motion_record_plan9, motion_record_plan10,
                        motion_record_plan11, motion_record_plan12, motion_record_plan13, motion_record_plan14,
                        motion_record_plan15, motion_record_plan16, motion_record_plan17, motion_record_plan18,
                        motion_record_plan19, motion_record_plan20, motion_record_plan21, motion_record_enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }

        // Any "2017" reply not handled above reaches this point, but only while a device-plan
        // listener is set. With no listener, the reply goes on to the generic parse at the bottom.
        if (cmd.equals("2017") && mDevicePlanInterface != null) {
            String command = MyStringUtils.spitValue(content, "command=");
            // type==5 灯光计划 6 警报计划(声音状态灯)
            String tag = "";
            // The type selects the key prefix. For example, type "5" reads "light_plan1=" and type
            // "6" reads "alarm_light_plan1=". Any other type is discarded.
            if (type.equals("5")) {
                tag = "light_";
            } else if (type.equals("6")) {
                tag = "alarm_light_";
            } else {
                return;
            }

            String plan1 = MyStringUtils.spitValue(content, tag + "plan1=");
            String plan2 = MyStringUtils.spitValue(content, tag + "plan2=");
            String plan3 = MyStringUtils.spitValue(content, tag + "plan3=");
            String plan4 = MyStringUtils.spitValue(content, tag + "plan4=");
            String plan5 = MyStringUtils.spitValue(content, tag + "plan5=");
            String plan6 = MyStringUtils.spitValue(content, tag + "plan6=");
            String plan7 = MyStringUtils.spitValue(content, tag + "plan7=");
            String plan8 = MyStringUtils.spitValue(content, tag + "plan8=");
            String plan9 = MyStringUtils.spitValue(content, tag + "plan9=");
            String plan10 = MyStringUtils.spitValue(content, tag + "plan10=");
            String plan11 = MyStringUtils.spitValue(content, tag + "plan11=");
            String plan12 = MyStringUtils.spitValue(content, tag + "plan12=");
            String plan13 = MyStringUtils.spitValue(content, tag + "plan13=");
            String plan14 = MyStringUtils.spitValue(content, tag + "plan14=");
            String plan15 = MyStringUtils.spitValue(content, tag + "plan15=");
            String plan16 = MyStringUtils.spitValue(content, tag + "plan16=");
            String plan17 = MyStringUtils.spitValue(content, tag + "plan17=");
            String plan18 = MyStringUtils.spitValue(content, tag + "plan18=");
            String plan19 = MyStringUtils.spitValue(content, tag + "plan19=");
            String plan20 = MyStringUtils.spitValue(content, tag + "plan20=");
            String plan21 = MyStringUtils.spitValue(content, tag + "plan21=");
            String plan_enable = MyStringUtils.spitValue(content, tag + "plan_enable=");
            mDevicePlanInterface.DevicePlanInterfaceCallback(did, command, type, plan1, plan2, plan3, plan4,
                    plan5, plan6, plan7, plan8, plan9, plan10, plan11, plan12, plan13, plan14, plan15,
                    plan16, plan17, plan18, plan19, plan20, plan21, plan_enable);
            return;
        }
        if (cmd.equals("2108")) {
            /**
             * pdSirenMode=34&pdLightStatus=0&command=0&pdLightMode=0&pdSirenLevel=1&
             * pdSirenTime=5&sirenMode=1&lightMode=0&lightLevel=1&sirenTime=5
             *
             */
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String value = "-10";
                    if (command.equals("0")) {
                        String sirenMode = MyStringUtils.spitValue(content, "sirenMode=");
                        String lightMode = MyStringUtils.spitValue(content, "lightMode=");
                        // Joined without a separator, so each part is expected to be one
                        // character. For example, sirenMode "1" and lightMode "0" give "10".
                        // alarmLedMode is appended only when present, which makes the value three
                        // characters.
                        value = sirenMode + lightMode;

                        if (!"-1".equals(MyStringUtils.spitValue(content, "alarmLedMode=")))
                            value += MyStringUtils.spitValue(content, "alarmLedMode=");

                    } else if (command.equals("2")) {
                        String sirenMode = MyStringUtils.spitValue(content, "pdSirenMode=");
                        String lightMode = MyStringUtils.spitValue(content, "pdLightMode=");
                        value = sirenMode + lightMode;
                    }
                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2109")) {
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    // 声与光同步
                    String value = MyStringUtils.spitValue(content, "lightStatus=");
                    String sirenStatus = MyStringUtils.spitValue(content, "sirenStatus=");
                    // Joined as lightStatus followed by sirenStatus. For example, "1" and "0" give
                    // "10".
                    value += sirenStatus;
                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2110")) {
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");

                    String value = MyStringUtils.spitValue(content, "lightLevel=");

                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2138")) {// 获取4G版本网络模块信息
            try {
                LogTools.print(content);
                String command = MyStringUtils.spitValue(content, "command=");
                if (command.equals("-1")) {
                    return;
                }
                String signal = MyStringUtils.spitValue(content, "signal=");

                // Quotes are removed so that the stored ICCID and the incoming ICCID compare
                // equal.
                String iccid = MyStringUtils.spitValue(content, "iccid=").replace("\"", "");
                String operator = MyStringUtils.spitValue(content, "operator=");

                if (homeMainActivity != null) {
                    homeMainActivity.update4GInfo(did, iccid);
                }
                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileNum(BridgeService.this,did)"
                        + MySharedPreferenceUtil.getMobileNum(BridgeService.this, did) + " iccid" + iccid);
                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileOperator(BridgeService.this,did)"
                        + MySharedPreferenceUtil.getMobileOperator(BridgeService.this, did) + " operator" + operator);

                // The camera's mobile info is uploaded only when an ICCID is present, not "0", and
                // different from the number already saved for this device. This stops the same
                // value from being sent again.
                if (iccid != null && !iccid.equals("0")) {
                    if (!MySharedPreferenceUtil.getMobileNum(BridgeService.this, did).equals(iccid)) {
                        DualauthenticationUtils.updateCameraInfoForMobile(this, did, iccid, operator, null);
                    }
                }

                LocalCameraData.isHavsMobileCamera(did);
                LogTools.print("iccid + 4----" + did + signal + iccid + operator);

                // The local 4G record is updated on every reply, even when the ICCID has not
                // changed.
                LocalCameraData.AddMobileCamera(did, signal, iccid, operator);
                if (mLowPwerInterface != null) {
                    // The signal goes in the command slot and the operator in the value slot.
                    mLowPwerInterface.LowPwerCallBack(did, cmd, signal, operator);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (content != null) {
            // Newlines, the "var " prefix and every space are removed before the reply is split on
            // ';'. Values that contain spaces come through joined together.
            String result = content.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "");
            String[] allResult = result.split(";");
            Log.e("baby", "******" + allResult);
            try {
                for (String s : allResult
                ) {
                    // The key is the text before the last '=' and the value is the text after it.
                    // For example, "var cmd=2001;" is cleaned to "cmd=2001" and stored as cmd ->
                    // 2001. A segment with no '=' throws, and the empty catch then stops the loop
                    // with only the earlier segments stored.
                    map.put(s.substring(0, s.lastIndexOf("=")).toString(), s.substring(s.lastIndexOf("=") + 1).toString());
                }
                if (map.get("cmd") != null && map.get("uid") != null) {
                    if (map.get("cmd").equals("2001")) {
                        if (mBabyCallBack != null) {
                            mBabyCallBack.babyCallbacktodata(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                        }
                    }

                }
            } catch (Exception e) {
            }
            // This needs both cry_state and uid, which may remain in the map from earlier replies.
            if (map.get("cmd") != null && (map.get("cmd").equals("2001") || map.get("cmd").equals("2000"))) {
                LogTools.e("2001-2000");
                if (map.get("cry_state") != null && map.get("uid") != null) {
                    if (null != cameraMainDao) {
                        cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                    }

                    if (mBabyInterface != null) {
                        // Passes the cleaned and joined reply text, not the raw content.
                        mBabyInterface.babyCallback(did, result);
                    }
                }
            }

            LogTools.e(map.get("result") + "<-->" + map.get("cmd") + "<-->" + map.get("volume") + "<-->" + map.get("playstate") + "<-->" + map.get("nightLight") + "<-->" + map.get("fileNO") + "<-->" + map.get("current_temp"));
            if (null != cameraMainDao) {
                // This runs for every reply that reaches the generic parse. A "2000" or "2001"
                // reply that passes the cry_state check reaches the main screen twice: once above
                // and once here.
                cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
            }
        }
    }
}
