/*
 * Handles the QR add flow for a Zigbee device. While the screen is started, it replaces
 * BridgeService's Zigbee listener with itself and keeps the previous one to put back in onStop. A
 * scan result sends one add request through Native_CGI and arms a timer on the handler.
 * ZigbeeCallback then takes the matching answer, cancels the timer and either finishes the screen
 * or restarts the scan. The static getPath and dataColumn methods resolve a gallery URI to a file
 * path through the content resolver; they share no state with the add flow.
 */
package vstc.CSAIR.rzi;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import vstc.CSAIR.activity.QrScanBaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * Adds a Zigbee device to a camera's gateway by its QR code: the code read is sent to the camera
 * (did, pwd) as the device to add, named after its kind ("type": 80 bulb, 71 socket, 42
 * environment sensor). When the camera confirms, the screen closes with RESULT_ADDED; a refusal
 * lets the user scan again; no answer within 30 seconds closes it with RESULT_TIMEOUT.
 */
public class MipcaActivityCapture extends QrScanBaseActivity implements ZigbeeInterface {

    public static final int RESULT_ADDED = 0x7D0;
    public static final int RESULT_TIMEOUT = 0x6B;
    /**
     * Counted from the scan that sent the request, not from when the screen opened.
     */
    private static final long ADD_TIMEOUT_MS = 30 * 1000L;

    private String did;
    private String pwd;
    private String type;
    /**
     * True from sending the request until its answer arrives. It blocks a second request and makes
     * ZigbeeCallback ignore answers when no request is out.
     */
    private boolean adding;
    /**
     * The listener that was installed before this screen. onStop puts it back so the earlier
     * screen gets Zigbee callbacks again.
     */
    private ZigbeeInterface previousInterface;
    /**
     * Created with the activity, so the timeout runnable runs on the thread that built the
     * activity.
     */
    private final Handler handler = new Handler();
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_TIMEOUT);
            finish();
        }
    };

    @Override
    protected int titleRes() {
        return R.string.zigbee_scan_title;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The extras are read again on each start. A missing "did" leaves did null, and
        // ZigbeeCallback then ignores every answer.
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        type = getIntent().getStringExtra("type");
        previousInterface = BridgeService.mZigbeeInterface;
        BridgeService.setZigbeeInterface(this);
    }

    @Override
    protected void onStop() {
        BridgeService.setZigbeeInterface(previousInterface);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timeout is removed only here and not in onStop, so a pending timeout still finishes
        // the screen while it is in the background.
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    /**
     * Any other type, or a null type, gives the plain name "Zigbee". The literals call equals, so
     * null is safe here.
     */
    private String deviceName() {
        if ("80".equals(type)) {
            return "Zigbee_Bulb";
        } else if ("71".equals(type)) {
            return "Zigbee_Socket";
        } else if ("42".equals(type)) {
            return "Zigbee_Environment";
        }
        return "Zigbee";
    }

    @Override
    protected void onScanResult(String result) {
        // A scan read while a request is out is dropped, so each attempt sends the camera only one
        // add request.
        if (adding) {
            return;
        }
        adding = true;
        Native_CGI.addZigbee(did, pwd, result, deviceName());
        // Armed after the request is sent; a matching answer in ZigbeeCallback cancels it.
        handler.postDelayed(timeout, ADD_TIMEOUT_MS);
    }

    /**
     * The camera's answer to the add request (command 5): result "0" added, anything else refused.
     */
    @Override
    public void ZigbeeCallback(String camareDid, String mType, String command, String result, String json) {
        // Ignores answers from other cameras, answers to other commands, and answers that arrive
        // when no request is out.
        if (!adding || did == null || !did.equals(camareDid) || !"5".equals(command)) {
            return;
        }
        // The timer is cancelled first so it cannot finish the screen after the answer has been
        // handled.
        handler.removeCallbacks(timeout);
        // Cleared so that, after a refusal, the next scan result can send a new request.
        adding = false;
        if ("0".equals(result)) {
            setResult(RESULT_ADDED);
            finish();
        } else {
            // The toast and restartScan are posted through runOnUiThread, so they run on the UI
            // thread whatever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MipcaActivityCapture.this, getString(R.string.zigbee_add_failed));
                    restartScan();
                }
            });
        }
    }

    /**
     * The file path of a picture chosen from the gallery (a content, document or file address);
     * null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document URIs (API 19 and up) are resolved by authority, because each provider encodes
        // the file differently in the document id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A document id "primary:DCIM/a.jpg" gives the external storage folder plus
                // "/DCIM/a.jpg". A volume other than primary, or an id with no colon, gives null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The document id must be a plain number; it is appended to the public
                    // downloads URI. A non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return dataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // A document id "image:42" queries the images table with _id 42. Any kind other
                // than image or video is looked up in the audio table.
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return dataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // A plain content URI is queried directly for its data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the data column of the first row. A null cursor, no rows, or a RuntimeException from
     * the query or from getColumnIndexOrThrow all give null. The finally block closes the cursor
     * on every path.
     */
    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
