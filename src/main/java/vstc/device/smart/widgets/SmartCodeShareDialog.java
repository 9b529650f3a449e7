/*
 * Builds a share text, encodes it as a QR bitmap and shows it with a name in a dialog that closes
 * on its close button or an outside tap. Both public entry points end in the private show, which
 * sets the label, puts the bitmap into the image view and shows the dialog. encode and shareType
 * are static and keep no state.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

import vstc.device.smart.R;

/**
 * Shows the QR code another user scans (in the app's scan screen) to add a shared device.
 * showDialog writes the door-bell share code "dralenex-userid-uid-type-name"; showDialogNew the
 * JSON code of a cloud (MQTT) plug: {"ACT":"share","DT":"WS01","WiFi":"4","ID":did,"PASS":pwd,
 * "FROM":userid}.
 */
public class SmartCodeShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Requested width and height in pixels passed to the QR writer.
     */
    static final int QR_SIZE = 600;

    private final Context mContext;
    private final String deviceName;
    private final ImageView codeImage;
    private final TextView nameText;

    public SmartCodeShareDialog(Context context, String deviceName) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        mContext = context;
        this.deviceName = deviceName;
        setContentView(R.layout.smart_dialog_code_share);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        codeImage = (ImageView) findViewById(R.id.dcs_code_iv);
        nameText = (TextView) findViewById(R.id.dcs_name_tv);
        findViewById(R.id.dcs_close_tv).setOnClickListener(this);
    }

    /** The share type letters of the app's codes for a device type byte. */
    static String shareType(Byte type) {
        // The byte is read unsigned, so (byte) 0x90 gives 144 rather than -112, and a null type
        // gives 0. Values without their own letters come back as decimal digits, such as "144".
        int t = type == null ? 0 : type & 0xFF;
        switch (t) {
            case 0x10:
                return "S1";
            case 0x20:
                return "B1";
            case 0x50:
                return "C1";
            case 0x43:
                return "D1";
            case 0x44:
                return "3";
            default:
                return String.valueOf(t);
        }
    }

    public void showDialog(String userid, String uid, String name, String mac, Byte type) {
        // A given name wins over the constructor's one; that label is both the last field of the
        // code and the text shown under it, e.g. userid u1, uid A, type 0x10, name Door give
        // "dralenex-u1-A-S1-Door".
        String label = name == null ? deviceName : name;
        show("dralenex-" + userid + "-" + uid + "-" + shareType(type) + "-" + label, label);
    }

    public void showDialogNew(String userid, String did, String pwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("ACT", "share");
            json.put("DT", "WS01");
            json.put("WiFi", "4");
            json.put("ID", did);
            // A null password is written as "" so the key stays present, since JSONObject.put
            // drops a key whose value is null.
            json.put("PASS", pwd == null ? "" : pwd);
            json.put("FROM", userid);
        } catch (JSONException e) {
            // If building the JSON fails, no dialog is shown.
            return;
        }
        show(json.toString(), deviceName);
    }

    private void show(String content, String label) {
        nameText.setText(label == null ? "" : label);
        Bitmap bitmap = encode(content);
        // When encoding fails, the image view keeps whatever it showed before, and the dialog
        // still opens.
        if (bitmap != null) {
            codeImage.setImageBitmap(bitmap);
        }
        show();
    }

    static Bitmap encode(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8 lets names outside Latin-1 survive encoding; a margin of one module leaves a thin
        // white border around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Each set module becomes a black pixel and each clear one a white pixel, row
                    // by row; in a 600-wide matrix the point x 3, y 2 lands at index 1203.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The check means a repeated tap after closing does nothing more.
        if (isShowing()) {
            dismiss();
        }
    }
}
