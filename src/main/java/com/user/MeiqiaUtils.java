package com.user;

/**
 * Shorter name for the customer-service bridge: MeiqiaUtils.l() is VstcMeiqiaManager.getInstance().
 */
public class MeiqiaUtils {

    private MeiqiaUtils() {
    }

    public static VstcMeiqiaManager l() {
        return VstcMeiqiaManager.getInstance();
    }
}
