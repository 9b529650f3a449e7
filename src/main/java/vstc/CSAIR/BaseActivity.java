package vstc.CSAIR;

import android.app.Activity;
import android.os.Bundle;

import com.common.util.LocaleUtils;

/**
 * A plain screen in the chosen language.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.initLan(this);
    }
}
