package vstc.CSAIR.utilss;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import java.util.List;

/**
 * The gesture password: a pattern of cells of the 3 x 3 grid, kept in the preferences
 * ("lock_pwd") as the cells' numbers (row * 3 + column) joined by commas, e.g. "0,1,2,5".
 */
public class LockPatternUtils {

    private static final String KEY_LOCK_PWD = "lock_pwd";

    private final Context mContext;

    public LockPatternUtils(Context context) {
        mContext = context;
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            LockPatternView.Cell cell = pattern.get(i);
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        MySharedPreferenceUtil.putString(mContext, KEY_LOCK_PWD, patternToString(pattern));
    }

    /**
     * The saved gesture password, or null when none is set.
     */
    public String getLockPaternString() {
        return MySharedPreferenceUtil.getString(mContext, KEY_LOCK_PWD, null);
    }
}
