/*
 * Turns a push message's code (Value) and its push category (PushType) into what the message list
 * shows. getDZ and getD2C produce the text, and getBG produces the icon. getBG falls back on
 * getBG2 for any code it does not settle itself. getDZ only picks one of three Dz* helpers by
 * PushType and returns their text unchanged. isDz18Type, eventAllowed and eventAllowedNotGeTui are
 * plain membership tests over fixed string sets. None of the methods keep state, so they can be
 * called in any order.
 */
package vstc.CSAIR.utils.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.common.R;

import vstc.CSAIR.utils.LogTools;

public class MsgDzUtils {

    /**
     * Dispatch is by exact, case-sensitive match. "SmokeAlarm" and "DoorBell" each get their own
     * helper, and every other PushType goes to DzNormal, including "doorbell" in lower case.
     * PushType must not be null, because equals is called on it directly and would throw
     * NullPointerException.
     */
    public static String getDZ(Context context, String Value, String PushType) {

        if (PushType.equals("SmokeAlarm")) {
            return DzSmokeAlarm.getDz(context, Value);

        } else if (PushType.equals("DoorBell")) {
            return DzD2c.getDz(context, Value);
        }
        else {
            return DzNormal.getDz(context, Value);
        }
    }

    /**
     * Maps five numeric codes to fixed string resources; for example, "10" gives
     * smart_smoke_fireware_update_success. PushType plays no part in the choice. Any other code,
     * such as "3", is logged and answered with the m0 string, so the method never returns null. A
     * null Value throws NullPointerException.
     */
    public static String getD2C(Context context, String Value, String PushType) {

        if (Value.equals("0")) {
            return context.getResources().getString(R.string.be_pryed);
        } else if (Value.equals("1")) {
            return context.getResources().getString(R.string.visit);
        } else if (Value.equals("2")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (Value.equals("10")) {
            return context.getResources().getString(R.string.smart_smoke_fireware_update_success);
        } else if (Value.equals("11")) {
            return context.getResources().getString(R.string.smart_smoke_fireware_update_failed);
        }
        else {
            LogTools.print("no action dz:" + Value);
            return context.getResources().getString(R.string.m0);
        }
    }

    /**
     * Picks the icon by testing rules in a fixed order, and the first match wins. Moving a branch
     * can therefore change the icon for codes that appear in more than one rule. Codes that no
     * rule here matches are handed to getBG2, either from inside the nested tests or at the end.
     * getBG2 returns sos_log for anything it does not know.
     */
    public static Drawable getBG(Context context, String Value, String PushType) {
        // Any exception in the lookup is caught and answered with sos_log. This includes the
        // NullPointerException from a null Value reaching Value.equals, so a null Value yields
        // sos_log instead of an exception.
        try {
            // PushType-specific pairs come first and use constant-first equals, so a null PushType
            // is tolerated and these pairs override the generic codes below. For example, DoorBell
            // with "1" gives d1_log, while "1" with any other type reaches the generic branch and
            // gives log_newalarm. DoorBell or SmokeAlarm with "10" gives log_newalarm instead of
            // the generic visible_log.
            if ("DoorBell".equals(PushType) && "1".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.d1_log);
            } else if ("DoorBell".equals(PushType) && "10".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            } else if ("DoorBell".equals(PushType) && "11".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            } else if ("DoorBell".equals(PushType) && "2".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
            } else if ("SmokeAlarm".equals(PushType) && "4".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            } else if ("SmokeAlarm".equals(PushType) && "3".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.sos_log);
            } else if ("SmokeAlarm".equals(PushType) && "2".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
            } else if ("SmokeAlarm".equals(PushType) && "10".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            } else if ("SmokeAlarm".equals(PushType) && "11".equals(Value)) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            }
            // 21, 22 and 23 are resolved by getBG2
            if (!Value.equals("21") && !Value.equals("22") && !Value.equals("23")) {
                if (Value.equals("25")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
                } else if (Value.equals("32")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
                } else if (Value.equals("34")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.move_log);
                } else if (Value.equals("39")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
                } else if (Value.toLowerCase().equals("38")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
                } else if (Value.equals("43")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_face_icon);
                } else if (Value.equals("44")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_face_icon);
                } else if (Value.equals("45")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
                } else if (Value.equals("4001")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.d1_log);
                } else if (Value.equals("4003")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
                } else if (Value.toLowerCase().equals("4005")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.visible_log);
                } else if (Value.equals("D1")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.d1_log);
                } else if (Value.equals("23")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
                }
            }
            // Word codes are compared after toLowerCase, so "OffLine" and "offline" both give
            // doorbell_log. These checks run for every Value that found no match in the numeric
            // tests above, including 21 to 23.
            if (Value.toLowerCase().equals("doorbell")) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.visible_log);
            } else if (Value.toLowerCase().equals("offline")) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
            } else if (Value.toLowerCase().equals("online")) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
            } else if (Value.toLowerCase().equals("handmove")) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            } else if (Value.toLowerCase().equals("dismantle")) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
            } else if (Value.toLowerCase().equals("lowpower")) {
                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
            }
            // From here on, the codes listed in the negated tests skip all remaining branches and
            // end at the getBG2 call after the try block. These are "0", "8", "16", "17", "19",
            // "11" to "14" and "101", and getBG2 returns sos_log for each of them. For example,
            // "8" passes every earlier check without a match, is excluded at the next level and
            // yields sos_log.
            if (!Value.equals("0")) {
                if (Value.equals("40")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.baby_log);
                } else if (Value.equals("1")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
                } else if (Value.equals("2")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
                } else if (Value.equals("5")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.deployment_log);
                } else if (Value.equals("6")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.disarming_log);
                } else if (Value.equals("7")) {
                    return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.sos_log);
                }
                if (!Value.equals("8") && !Value.equals("16") && !Value.equals("17")) {
                    if (Value.equals("18")) {
                        return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.move_log);
                    } else if (Value.equals("37")) {
                        return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.human_move_log);
                    } else if (Value.equals("41")) {
                        return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.human_move_log);
                    }
                    if (!Value.equals("19")) {
                        if (Value.equals("10")) {
                            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.visible_log);
                        }
                        if (!Value.equals("11") && !Value.equals("12") && !Value.equals("13") && !Value.equals("14")) {
                            if (Value.equals("20")) {
                                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.visible_log);
                            } else if (Value.equals("24")) {
                                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.baby_log);
                            } else if (Value.equals("100")) {
                                return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.timing_log);
                            }
                            if (!Value.equals("101")) {
                                // Any code not matched so far and not excluded, such as "99", is
                                // resolved by getBG2 here, still inside the try block. In that
                                // example the result is sos_log.
                                return getBG2(context, Value);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.sos_log);
        }
        // Reached by the excluded codes and by 21, 22 and 23. This call runs outside the try, but
        // Value cannot be null here, because a null would already have thrown and been caught
        // above.
        return getBG2(context, Value);
    }

    /**
     * Resolves the icon from Value alone with first-match-wins tests. 21 and 22 share sos_log, and
     * any unknown code falls to the final sos_log, so the result is never null. Unlike getBG it
     * has no try block, so calling it directly with a null Value throws NullPointerException.
     */
    public static Drawable getBG2(Context context, String Value) {

        if (Value.equals("21") || Value.equals("22")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.sos_log);
        } else if (Value.equals("23")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
        } else if (Value.equals("25")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
        } else if (Value.equals("32")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
        } else if (Value.equals("34")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.move_log);
        } else if (Value.equals("4001")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.d1_log);
        } else if (Value.equals("4003")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
        } else if (Value.toLowerCase().equals("4005")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.visible_log);
        } else if (Value.equals("D1")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.d1_log);
        } else if (Value.equals("23")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
        } else if (Value.equals("2")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
        } else if (Value.equals("lowpower")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
        } else if (Value.toLowerCase().equals("doorbell")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.visible_log);
        } else if (Value.toLowerCase().equals("offline")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
        } else if (Value.toLowerCase().equals("online")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.doorbell_log);
        } else if (Value.toLowerCase().equals("handmove")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
        } else if (Value.toLowerCase().equals("dismantle")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.log_newalarm);
        } else if (Value.toLowerCase().equals("lowpower")) {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.low_log);
        } else {
            return context.getResources().getDrawable(vstc.CSAIR.client.R.drawable.sos_log);
        }
    }


    /**
     * Null-safe test that is true only for the nine codes 18, 34, 37, 38, 39, 40, 41, 43 and 44.
     * Null and the empty string both give false.
     */
    public static boolean isDz18Type(String str) {
        return str != null && !str.isEmpty() && (str.equals("18") || str.equals("34") || str.equals("37") || str.equals("43")
                || str.equals("44") || str.equals("40") || str.equals("38") || str.equals("39") || str.equals("41"));
    }

    /**
     * Exact, case-sensitive match against nine event names. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public static boolean eventAllowed(String str) {
        return str.equals("notice") || str.equals("alarm") || str.equals("face_recognized") || str.equals("face_unrecognized")
                || str.equals("smokealarm") || str.equals("depar_ture_alarm") || str.equals("cries_alarm")
                || str.equals("human_alarm") || str.equals("arrival_detection");
    }

    /**
     * Differs from eventAllowed in its set: it has no "alarm" entry. It also accepts "smoke_alarm"
     * and "departure_alarm" where eventAllowed accepts "smokealarm" and "depar_ture_alarm". The
     * same event name can therefore pass one test and fail the other.
     */
    public static boolean eventAllowedNotGeTui(String str) {
        return str.equals("notice") || str.equals("face_recognized") || str.equals("face_unrecognized")
                || str.equals("smoke_alarm") || str.equals("departure_alarm") || str.equals("cries_alarm")
                || str.equals("human_alarm") || str.equals("arrival_detection");
    }
}
