package vstc.device.smart.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.example.syretro.view.PickerView;

/**
 * The hour and minute wheels of the plug timer screens (a PickerView).
 */
public class SmartPickerView extends PickerView {

    public SmartPickerView(Context context) {
        super(context);
    }

    public SmartPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
