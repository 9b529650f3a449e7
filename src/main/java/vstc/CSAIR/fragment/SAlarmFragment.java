package vstc.CSAIR.fragment;

import vstc.CSAIR.BaseMenuFragment;

/**
 * The camera's alarm settings page. AKEY is the push key of the alarm kind the page opened the
 * reminder screen for; the reminder screen copies its push settings to that key as well and clears
 * it when it closes ("" when there is none).
 */
public class SAlarmFragment extends BaseMenuFragment {

    public static String AKEY = "";
}
