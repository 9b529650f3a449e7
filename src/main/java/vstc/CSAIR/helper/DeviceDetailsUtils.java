/*
 * Opens CommonWebView with a page address passed in the "url" extra, either as given or chosen by
 * the current app language.
 */
package vstc.CSAIR.helper;

import android.content.Context;
import android.content.Intent;

import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.view.webview.CommonWebView;

public class DeviceDetailsUtils {

    public static void toWeb(Context context, String url) {
        context.startActivity(new Intent(context, CommonWebView.class)
                .putExtra("url", url));
    }
    /**
     * Chinese gets urlZh; English and every other language get urlEn, so the last two branches
     * behave the same.
     */
    public static void toWeb(Context context, String urlZh, String urlEn) {
        if (LanguageUtil.isChinese()){//中文
            IntentUtil.startActivity(context, CommonWebView.class,"url",urlZh);
        }else if (LanguageUtil.isEnglish()){//英语
            IntentUtil.startActivity(context, CommonWebView.class,"url",urlEn);
        }else {//默认英语
            IntentUtil.startActivity(context, CommonWebView.class,"url",urlEn);
        }
    }
}
