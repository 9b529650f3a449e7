/*
 * Picks the text and the list icon for a message-center entry from its event code and device type.
 * getDZ sends smoke-alarm and doorbell types to their own text tables and all other types to
 * MsgDzNormal, while getD2C holds a separate small text table. getBG chooses a Drawable in stages:
 * type-specific pairs first, then a nested chain of code tests, and codes it does not pick are
 * handed to getBG2, whose last resort is the sos_log icon. All methods are static and keep no
 * state, so they can be called in any order.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mirobex.msg_center.R;

public class MsgDzUtils {


    /**
     * Dispatch uses an exact, case-sensitive match on cidType, so "smokealarm" or an empty type
     * goes to MsgDzNormal. A null cidType throws NullPointerException because equals is called on
     * it. msg is passed on unchanged.
     */
    public static String getDZ(Context context, String msg, String cidType) {
        //烟感分类
        if (cidType.equals("SmokeAlarm")) {
            // Smoke-alarm codes carry their own meanings. For example, "1" gives smoke_pic_notice
            // here instead of the sensor_Alarm text MsgDzNormal gives.
            return MsgDzSmokeAlarm.getDz(context, msg);
        }
        //门铃分类
        else if (cidType.equals("DoorBell")) {
            // Doorbell text comes from MsgDzD2c.getDz, not from getD2C below.
            return MsgDzD2c.getDz(context, msg);
        }
        return MsgDzNormal.getDz(context, msg);
    }

    /**
     * Maps five codes by exact match. Here 0 means be_pryed and 1 means visit, whereas MsgDzNormal
     * gives m0 for 0 and sensor_Alarm for 1, so the caller must use the table that matches the
     * device. Any other code returns m0.
     */
    public static String getD2C(Context context, String msg, String cidType) {

        if (msg.equals("0")) {
            return (context.getResources().getString(R.string.be_pryed));
        } else if (msg.equals("1")) {
            return (context.getResources().getString(R.string.visit));
        }else if (msg.equals("2")) {
            return (context.getResources().getString(R.string.sensor_Lowbattery));
        }else if (msg.equals("10")) {
            return (context.getResources().getString(R.string.smart_smoke_fireware_update_success));
        }else if (msg.equals("11")) {
            return (context.getResources().getString(R.string.smart_smoke_fireware_update_failed));
        }
        return (context.getResources().getString(R.string.m0));
    }


    /**
     * type is compared with the literal on the left, so a null type is harmless. A null msg passes
     * the first pairs, throws at the msg.equals gate and ends in the catch below with sos_log.
     */
    public static Drawable getBG(Context context, String msg, String type) {
        try {
            // Type-specific pairs are tested first, so they override the generic meanings further
            // down. For example, DoorBell with "1" gives d1_log here, while "1" with any other
            // type reaches the generic chain and gives log_newalarm.
            if("DoorBell".equals(type) && "1".equals(msg))
                return context.getResources().getDrawable(R.drawable.d1_log);
            else if("DoorBell".equals(type) && "10".equals(msg))
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            else if("DoorBell".equals(type) && "11".equals(msg))
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            else if("DoorBell".equals(type) && "2".equals(msg))
                return context.getResources().getDrawable(R.drawable.low_log);
            else if("SmokeAlarm".equals(type) && "4".equals(msg))
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            else if("SmokeAlarm".equals(type) && "3".equals(msg))
                return context.getResources().getDrawable(R.drawable.sos_log);
            else if("SmokeAlarm".equals(type) && "2".equals(msg))
                return context.getResources().getDrawable(R.drawable.low_log);
            else if("SmokeAlarm".equals(type) && "10".equals(msg))
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            else if("SmokeAlarm".equals(type) && "11".equals(msg))
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            else if(!msg.equals("21") && !msg.equals("22") && !msg.equals("23")) {
                // Codes 21, 22 and 23 skip this inner block and the word checks. They then pass
                // every exclusion in the generic chain and reach getBG2 at its end, which gives
                // sos_log for 21 and 22 and low_log for 23.
                if(msg.equals("25")){
                    return context.getResources().getDrawable(R.drawable.doorbell_log);
                }
                else if(msg.equals("32")){
                    return context.getResources().getDrawable(R.drawable.doorbell_log);
                }
                else if(msg.equals("34")){
                    return context.getResources().getDrawable(R.drawable.move_log);
                } else if(msg.equals("39")) {
                    return context.getResources().getDrawable(R.drawable.log_newalarm);
                } else if(msg.toLowerCase().equals("38")) {
                    return context.getResources().getDrawable(R.drawable.log_newalarm);
                } else if(msg.equals("43")) {
                    return context.getResources().getDrawable(R.drawable.log_face_icon);
                }else if(msg.equals("44")) {
                    return context.getResources().getDrawable(R.drawable.log_face_icon);
                }else if (msg.equals("45")) {
                    return context.getResources().getDrawable(R.drawable.log_newalarm);
                } else if (msg.equals("4001")) {
                    return context.getResources().getDrawable(R.drawable.d1_log);
                } else if (msg.equals("4003")) {
                    return context.getResources().getDrawable(R.drawable.log_newalarm);
                } else if (msg.toLowerCase().equals("4005")) {
                    return context.getResources().getDrawable(R.drawable.visible_log);
                } else if (msg.equals("D1")) {
                    return context.getResources().getDrawable(R.drawable.d1_log);
                } else if (msg.equals("23")) {
                    return context.getResources().getDrawable(R.drawable.low_log);
                }
            }
            // Word codes are lowercased, so "Offline" and "OFFLINE" both give doorbell_log. No
            // type-specific pair uses a word code, so these checks apply to every type.
            if (msg.toLowerCase().equals("doorbell")) {
                return context.getResources().getDrawable(R.drawable.visible_log);
            } else if (msg.toLowerCase().equals("offline")) {
                return context.getResources().getDrawable(R.drawable.doorbell_log);
            } else if (msg.toLowerCase().equals("online")) {
                return context.getResources().getDrawable(R.drawable.doorbell_log);
            } else if (msg.toLowerCase().equals("handmove")) {
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            } else if (msg.toLowerCase().equals("dismantle")) {
                return context.getResources().getDrawable(R.drawable.log_newalarm);
            } else if (msg.toLowerCase().equals("lowpower")) {
                return context.getResources().getDrawable(R.drawable.low_log);
            }
            // Code "0" skips the whole generic chain and reaches the getBG2 call after the try.
            // getBG2 has no entry for "0", so the result is sos_log.
            if (!msg.equals("0")) {
                if(msg.equals("40")){
                    return context.getResources().getDrawable(R.drawable.baby_log);
                } else if (msg.equals("1")) {
                    return context.getResources().getDrawable(R.drawable.log_newalarm);
                } else if (msg.equals("2")) {
                    return context.getResources().getDrawable(R.drawable.low_log);
                } else if (msg.equals("5")) {
                    return context.getResources().getDrawable(R.drawable.deployment_log);
                } else if (msg.equals("6")) {
                    return context.getResources().getDrawable(R.drawable.disarming_log);
                } else if (msg.equals("7")) {
                    return context.getResources().getDrawable(R.drawable.sos_log);
                } else if (!msg.equals("8") && !msg.equals("16") && !msg.equals("17")) {
                    // Codes 8, 16 and 17 are excluded by the condition above, and so are 19 and 11
                    // to 14 further in. For types without their own pair, these codes drop out of
                    // the nesting to the getBG2 call after the try and end at sos_log, since
                    // getBG2 lists none of them.
                    if (msg.equals("18")) {
                        return context.getResources().getDrawable(R.drawable.move_log);
                    } else if(msg.equals("37")){//人体移动侦测
                        return context.getResources().getDrawable(R.drawable.human_move_log);
                    } else if(msg.equals("41")){
                        return context.getResources().getDrawable(R.drawable.human_move_log);
                    } else if (!msg.equals("19")) {
                        // This generic 10 entry only takes effect for types other than DoorBell
                        // and SmokeAlarm, because both of those return log_newalarm for 10 at the
                        // top.
                        if (msg.equals("10")) {
                            return context.getResources().getDrawable(R.drawable.visible_log);
                        } else if (!msg.equals("11") && !msg.equals("12") && !msg.equals("13") && !msg.equals("14")) {
                            if (msg.equals("20")) {
                                return context.getResources().getDrawable(R.drawable.visible_log);
                            } else if (msg.equals("24")) {
                                return context.getResources().getDrawable(R.drawable.baby_log);
                            } else if (msg.equals("100")) {
                                return context.getResources().getDrawable(R.drawable.timing_log);
                            } else if (msg.equals("104")) {
                                return context.getResources().getDrawable(R.drawable.timing_log);
                            } else if (msg.equals("101")) {
                                return context.getResources().getDrawable(R.drawable.low_log);
                            }
                            // Any code that passes every exclusion and matches nothing here is
                            // resolved by getBG2, so its sos_log default applies. Examples are
                            // "3", "9" and "4002".
                            return getBG2(context, msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception inside the try turns into the sos_log icon. This covers the
            // NullPointerException from a null msg and a failed drawable lookup. This load itself
            // runs outside the try, so a failure here reaches the caller.
            return context.getResources().getDrawable(R.drawable.sos_log);
        }
        // Reached by codes the chain leaves unmatched, such as "0", "8" or "19". This call sits
        // after the catch, so anything getBG2 throws goes to the caller.
        return getBG2(context, msg);
    }

    /**
     * The fallback icon table used by getBG, which can also be called directly. A null msg throws
     * NullPointerException at the first comparison.
     */
    public static Drawable getBG2(Context context, String msg) {
        // Repeats several getBG entries with the same icons: 25, 32, 34, 4001, 4003, 4005, "D1"
        // and the word codes. A direct call and a call through getBG therefore agree for those
        // codes.
        if (msg.equals("21") || msg.equals("22")) {
            return context.getResources().getDrawable(R.drawable.sos_log);
        } else if (msg.equals("23")) {
            return context.getResources().getDrawable(R.drawable.low_log);
        } else if (msg.equals("25")) {
            return context.getResources().getDrawable(R.drawable.doorbell_log);
        } else if (msg.equals("32")) {
            return context.getResources().getDrawable(R.drawable.doorbell_log);
        } else if (msg.equals("34")) {
            return context.getResources().getDrawable(R.drawable.move_log);
        } else if (msg.equals("4001")) {
            return context.getResources().getDrawable(R.drawable.d1_log);
        } else if (msg.equals("4003")) {
            return context.getResources().getDrawable(R.drawable.log_newalarm);
        } else if (msg.toLowerCase().equals("4005")) {
            return context.getResources().getDrawable(R.drawable.visible_log);
        }//D1
        else if (msg.equals("D1")) {
            return context.getResources().getDrawable(R.drawable.d1_log);
        } else if (msg.equals("23")) {
            return context.getResources().getDrawable(R.drawable.low_log);
        }else if (msg.equals("2")) {
            return context.getResources().getDrawable(R.drawable.low_log);
        }else if (msg.equals("lowpower")) {
            return context.getResources().getDrawable(R.drawable.low_log);
        }else if (msg.toLowerCase().equals("doorbell")) {
            return context.getResources().getDrawable(R.drawable.visible_log);
        } else if (msg.toLowerCase().equals("offline")) {
            return context.getResources().getDrawable(R.drawable.doorbell_log);
        } else if (msg.toLowerCase().equals("online")) {
            return context.getResources().getDrawable(R.drawable.doorbell_log);
        } else if (msg.toLowerCase().equals("handmove")) {
            return context.getResources().getDrawable(R.drawable.log_newalarm);
        } else if (msg.toLowerCase().equals("dismantle")) {
            return context.getResources().getDrawable(R.drawable.log_newalarm);
        }  else if (msg.toLowerCase().equals("lowpower")) {
            // Catches mixed-case forms such as "LowPower". The plain lowercase form is already
            // taken by the exact test earlier, with the same low_log result.
            return context.getResources().getDrawable(R.drawable.low_log);
        }
        // Default for every string not listed above, such as "0", "8" or "19".
        return context.getResources().getDrawable(R.drawable.sos_log);
    }
}
