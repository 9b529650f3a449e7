package vstc.CSAIR.dialog;

/** SKELETON */
public class MainSettingDialog1 extends android.app.Dialog {

    public MainSettingDialog1(android.content.Context context) {
        super(context);
    }
}
