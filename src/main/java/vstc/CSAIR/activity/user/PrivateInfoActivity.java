/*
 * Shows the signed-in user's profile (nickname, account, avatar) and handles nickname editing,
 * password change, avatar replacement and logout. onCreate fills the screen from the launching
 * Intent, and onClick routes taps to other activities, to the photo-source dialog or to the logout
 * dialog. Avatar replacement is a chain of activity results: a capture (request 1) or a gallery
 * pick (request 2) feeds startPhotoZoom, whose crop result (request 3) is saved to the per-account
 * head cache and then uploaded on a worker thread with a token fetched from the server. Network
 * and upload callbacks post message codes to rHandler, which closes the loading dialog and shows a
 * toast or the refreshed avatar. accountName names the cache file in every avatar step, so it must
 * be settled in initValues before any of them run.
 */
package vstc.CSAIR.activity.user;

import android.Manifest.permission;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.utils.FileUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.logout.LogoutHelper;
import vstc.CSAIR.utilss.FileUtilcll;
import vstc.CSAIR.utilss.UserInfo;
import vstc.device.smart.widgets.CircleImageView;
import vstc.CSAIR.widgets.ForcedLogoutDialog;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import vstc.CSAIR.widgets.common.LoadingDialog;
import vstc.CSAIR.widgets.common.SeparateSwitchOperateDialog;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

public class PrivateInfoActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * Tag used by the LogTools.d calls in initValues.
     */
    private static final String TAG = "PrivateInfoActivity";
    private ImageView api_back_iv;
    private RelativeLayout api_nickname_relative;
    private ImageView api_nickname_right_iv;
    private RelativeLayout api_editpwd_relative;
    private RelativeLayout api_touxiang_relative;
    private Button api_exitLogin_btn;
    private Context mContext;
    private CircleImageView api_circle_iv;

    private static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    private String name;
    private String avatar;
    private ExitLoginDialog exitLoginDialog;
    private LoadingDialog loadingDialog;
    private TextView api_nickname_tv;
    private String realname;
    /**
     * Login account from the Intent, replaced by realname when empty; it names the avatar cache
     * file, the saved jpg and the temp crop uri, so every avatar step depends on it.
     */
    private String accountName;
    private TextView api_account_tv;
    private String userid;
    private String loginType;
    /**
     * Set to the current time in milliseconds when logout gets a 200 reply; being public and
     * static, the value stays readable after this activity is gone.
     */
    public static long startTime;

    /**
     * Message codes for rHandler; callbacks post these so that dialog and view work happens on
     * rHandler's thread.
     */
    private final int EXIT_LOGIN_FAILURE = 1005;
    private final int EXIT_LOGIN_SUCCESS = 1006;
    private final int STOP_DIALOG = 1007;

    /**
     * Upload result codes; both close the loading dialog, and success also reloads the avatar from
     * the head cache.
     */
    private final int UPLOAD_HEADIMAGE_FAILURE = 1008;
    private final int UPLOAD_HEADIMAGE_SUCCESS = 1009;

    private String qqImageUrl;
    private String sinaImageUrl;

    private UserInfo userInfo = null;
    private SeparateSwitchOperateDialog separateSwitchOperateDialog;

    private ForcedLogoutDialog mForcedLogoutDialog;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views.
     */
    Handler rHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EXIT_LOGIN_FAILURE:

                    // loadingDialog is assigned in initValues before any click can start a
                    // request, so it is set by the time a message arrives.
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.smart_net_connection_faile));
                    break;
                case EXIT_LOGIN_SUCCESS:

                    if (loadingDialog != null) {
                        loadingDialog.cancelDialog();
                    }
                    LogTools.print("exit step: 2");
                    break;
                case STOP_DIALOG:
                    loadingDialog.cancelDialog();
                    break;

                case UPLOAD_HEADIMAGE_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;

                case UPLOAD_HEADIMAGE_SUCCESS:

                    loadingDialog.cancelDialog();
                    // show the freshly cached avatar
                    File file = FileUtils.getUserHeadCache(mContext, accountName);
                    String uri2 = "file://" + file.getAbsolutePath();
                    loaderImage(uri2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_private_info);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        // Order matters: views must be found before initValues writes to them, and the dialogs
        // made in initValues must exist before initListener attaches the logout callback.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        api_back_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.api_back_iv);
        api_nickname_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.api_nickname_tv);
        api_nickname_right_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.api_nickname_right_iv);
        api_account_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.api_account_tv);
        api_circle_iv = (CircleImageView) findViewById(vstc.CSAIR.client.R.id.api_circle_iv);
        api_exitLogin_btn = (Button) findViewById(vstc.CSAIR.client.R.id.api_exitLogin_btn);
        api_exitLogin_btn = (Button) findViewById(vstc.CSAIR.client.R.id.api_exitLogin_btn);
        api_nickname_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.api_nickname_relative);
        api_editpwd_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.api_editpwd_relative);
        api_touxiang_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.api_touxiang_relative);
    }

    private void initValues() {
        // Dialogs are created once here and reused for every click.
        exitLoginDialog = new ExitLoginDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
        separateSwitchOperateDialog = new SeparateSwitchOperateDialog(mContext);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        avatar = intent.getStringExtra("avatar");
        realname = intent.getStringExtra("realname");
        accountName = intent.getStringExtra("accountName");
        userid = intent.getStringExtra("userid");
        loginType = intent.getStringExtra("loginType");
        qqImageUrl = intent.getStringExtra("qqImageUrl");
        sinaImageUrl = intent.getStringExtra("sinaImageUrl");

        // May be null when the launcher passes no userInfo; onClick then ignores taps on the
        // nickname row.
        Serializable serializableExtra = intent.getSerializableExtra("userInfo");
        userInfo = (UserInfo) serializableExtra;

        LogTools.d(TAG, "用户头像：" + avatar + ",用户昵称：" + realname + ",用户登录帐号：" + accountName + ",userid:" + userid + ",loginType:" + loginType);

        if (userInfo != null) {
            LogTools.d(TAG, "userInfo:" + userInfo.toString());
        } else {
            LogTools.d(TAG, "userInfo为空了");
        }

        // A null or empty realname shows the not-set string instead of a blank nickname.
        if (!StringUtils.isEmpty(realname)) {
            api_nickname_tv.setText(realname);
        } else {
            api_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
        }
        // Empty account falls back to realname, e.g. accountName "" and realname "abc" shows abc
        // as the account and names the cache file after abc.
        if (accountName == null || accountName.equals("")) {
            accountName = realname;
        }
        api_account_tv.setText(accountName);

        // When the login_mark preference is true the profile is read-only: the avatar and nickname
        // rows are disabled, the password row is hidden, and the two texts switch to show
        // accountName and name.
        boolean login_mark = MySharedPreferenceUtil.getBoolean(this, "login_mark", false);
        if (login_mark) {

            api_touxiang_relative.setEnabled(false);
            api_nickname_right_iv.setVisibility(View.GONE);
            api_nickname_relative.setEnabled(false);

            api_nickname_tv.setText(accountName);
            // The nickname text is stretched to fill its parent and right-aligned, 15 dp from the
            // right edge.
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            api_nickname_tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            layout.rightMargin = ScreenUtils.dipConvertPx(mContext, 15);
            api_nickname_tv.setLayoutParams(layout);

            api_account_tv.setText(name);
            api_editpwd_relative.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        api_back_iv.setOnClickListener(this);
        api_nickname_relative.setOnClickListener(this);
        api_editpwd_relative.setOnClickListener(this);
        api_exitLogin_btn.setOnClickListener(this);
        api_touxiang_relative.setOnClickListener(this);

        // Only type 2 from the dialog starts logout; the loading dialog is shown first and closed
        // later by rHandler or by doExit's 200 branch.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int type, int isExitLogin) {
                if (type == 2) {
                    loadingDialog.showDialog();
                    doExit();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.api_nickname_relative:

                // The nickname screen only opens when userInfo arrived; its result comes back as
                // request 1002 in onActivityResult.
                if (userInfo != null) {
                    Intent intent=new Intent(this,ModifyNickNameActivity.class);
                    intent.putExtra("realname",realname);
                    startActivityForResult(intent, 1002);
                }
                break;

            case vstc.CSAIR.client.R.id.api_touxiang_relative:

                // The dialog hands back the tapped button, whose tag chooses the photo source.
                separateSwitchOperateDialog.showDialog(2, "0", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // tag "1": take a photo, tag "2": pick from gallery
                        if (v.getTag().equals("1")) {
                            // A true result from reqPermission stops the capture here;
                            // cameraSwitch repeats the check for CAMERA itself.
                            if (!reqPermission("custom_camera_mix")) {

                                cameraSwitch(true);
                            }
                        } else if (v.getTag().equals("2")) {
                            cameraSwitch(false);
                        }

                    }
                });
                break;

            case vstc.CSAIR.client.R.id.api_editpwd_relative:

                startActivity(new Intent(mContext, ModifyAccountPwdActivity.class));
                break;


            case vstc.CSAIR.client.R.id.api_exitLogin_btn:

                // Camera message records are deleted and re-posted before the confirmation dialog
                // appears, so this runs even if the user then cancels the logout.
                CameraUpdateToos.getInstance().deleteCameraMessage(this);

                CameraUpdateToos.getInstance().postCameraMessage(this);

                // A confirmation from this dialog comes back through the callback set in
                // initListener, which calls doExit.
                exitLoginDialog.showDialog(1);

                break;
            case vstc.CSAIR.client.R.id.api_back_iv:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 修改头像
     */
    protected void cameraSwitch(boolean isCarema) {
        // The old cached avatar is deleted first, so the file the camera writes to, and the one
        // later reloaded, starts out absent.
        File file = FileUtils.getUserHeadCache(mContext, accountName);
        file.delete();
        if (isCarema) {
            // A true result from reqPermission ends here without launching the camera.
            if (reqPermission(permission.CAMERA)) {
                return;
            }
            // The camera writes straight into the head cache file through getUrl's uri, with read
            // and write grants because on API 24 and later that is a FileProvider content uri;
            // request 1 then crops that same uri.
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getUrl(mContext, accountName));
            // resolveActivity checks for an app that handles the capture, since starting an Intent
            // nothing resolves throws ActivityNotFoundException.
            if (intentFromCapture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intentFromCapture, 1);
            } else {
                ToastUtils.showInThread(this, "没有服务功能");
            }
        } else {
            // The picked image's uri comes back in the result data, handled as request 2.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, 2);
        }
    }

    //退出登录
    private void doExit() {
        // Logs only whether the auth key is set, never its value.
        LogTools.print("LoginData.LOGIN_SUCESS_AUTHKEY_NEW set:" + (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null));

        // A missing key, or one equal to "-1", fails at once without sending a request, and
        // rHandler shows the connection-failure toast.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || (LoginData.LOGIN_SUCESS_AUTHKEY_NEW).equals("-1")) {
            LogTools.d("api", "退出登录参数 -- " + LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
            return;
        }
        // The logout request carries the user id and the current auth key.
        String rParams = ParamsForm.getExitLoginParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

        LogTools.d("api", "退出登录参数 -- rParams ready");
        VscamApi.L().runPost("https://api.camera-service.example/logout", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String error) {
                LogTools.d("api", "退出登录：onFailure");
                rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String result) {
                LogTools.print("退出登录：code" + code + ",json" + result);

                switch (code) {
                    // 200 means the server ended the session; the local state is cleared and the
                    // helper takes the user to the login page.
                    case 200:
                        startTime = System.currentTimeMillis();
                        LogTools.print("exit step: 1");
                        // Dismissed directly here rather than through rHandler, before the helper
                        // moves on to the login page.
                        loadingDialog.dismiss();

                        // The device password stored under save_device_pwd_key is blanked so it
                        // does not carry over to the next login.
                        MySharedPreferenceUtil.putString(PrivateInfoActivity.this, "save_device_pwd_key", "");

                        LogoutHelper.L().clearDataAndGoToLoginPage(mContext, false);

                        break;
                    // 401 means the session is held elsewhere; the body's client_name and
                    // last_time are shown in the forced-logout dialog.
                    case 401:
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        try {
                            // If the body lacks client_name or last_time, getString throws and the
                            // dialog is not shown; only the stack trace is printed.
                            JSONObject object = new JSONObject(result);
                            String clientName = object.getString("client_name");
                            String lastTime = object.getString("last_time");
                            LogTools.print("退出登录：client_name" + clientName + ",last_time" + lastTime);
                            // The dialog is created once and not shown again while it is already
                            // visible, so repeated 401 replies don't stack dialogs.
                            if (mForcedLogoutDialog == null) {
                                mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                            }
                            if (!mForcedLogoutDialog.isShowing()) {
                                mForcedLogoutDialog.showDialog(lastTime, clientName);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // 601 shows the switch dialog in mode 1; any other code falls to the failure
                    // toast.
                    case 601:
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        SwitchOperateDialog mSwitchOperateDialog = new SwitchOperateDialog(mContext);
                        mSwitchOperateDialog.showDialog(1, null);
                        break;

                    default:
                        rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
                        break;
                }
            }
        });
    }

    private void loaderImage(String uri) {
        // Both caches are cleared because the avatar file keeps the same path after each change,
        // and a cached bitmap for that path would otherwise be shown instead.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        try {
            ImageLoader.getInstance().displayImage(uri, api_circle_iv);
        } catch (Exception e) {
            // If displayImage throws, the default avatar drawable is shown.
            api_circle_iv.setImageResource(vstc.CSAIR.client.R.drawable.default_set_ac);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        boolean isOK = (-1 == resultCode) ? true : false;
        switch (requestCode) {
            case 1002:// nickname changed
                if (isOK) {
                    // The nickname screen returns the new name under "name", which replaces the
                    // text directly.
                    String name = data.getStringExtra("name");
                    api_nickname_tv.setText(name);
                }
                break;
            case 1:// photo taken
                // The capture branch does not check resultCode; it crops the head cache uri getUrl
                // builds for accountName, the same one the camera wrote to.
                startPhotoZoom(getUrl(mContext, accountName), true);
                break;
            case 2:// photo picked from gallery
                // Without data there is no picked uri to crop, so nothing happens.
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri, true);
                }
                break;
            case 3:// cropped photo
                Uri uri;
                Bitmap photo;
                String uriString;
                // The bitmap comes from the "data" extra when extras exist, since startPhotoZoom
                // asks for return-data; otherwise it is decoded from getTempUrl, the EXTRA_OUTPUT
                // given to the crop. Either way it is shown at once and saved as accountName plus
                // ".jpg" under the head folder of the disk cache, and any exception returns before
                // the upload.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        try {
                            photo = extras.getParcelable("data");
                            api_circle_iv.setImageBitmap(photo);
                            final String rootPath = FileUtils.getDiskCacheDir(mContext);
                            final String dirPath = rootPath + FileUtils.AP_UHEAD_PATH;
                            uriString = FileUtilcll.saveFile(mContext, dirPath, accountName + ".jpg", photo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        try {
                            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(getTempUrl()));
                            api_circle_iv.setImageBitmap(photo);
                            final String rootPath = FileUtils.getDiskCacheDir(mContext);
                            final String userHeadDirPath = rootPath + FileUtils.AP_UHEAD_PATH;
                            uriString = FileUtilcll.saveFile(mContext, userHeadDirPath, accountName + ".jpg", photo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    try {
                        photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(getTempUrl()));
                        api_circle_iv.setImageBitmap(photo);
                        final String rootPath = FileUtils.getDiskCacheDir(mContext);
                        final String userHeadDirPath = rootPath + FileUtils.AP_UHEAD_PATH;
                        uriString = FileUtilcll.saveFile(mContext, userHeadDirPath, accountName + ".jpg", photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // The path returned by saveFile becomes the uri that FileUtils.scal reads before
                // the upload.
                uri = Uri.parse(uriString);

                // The upload only starts for an OK result that carries data; otherwise the new
                // picture is shown and saved locally but not sent.
                if (isOK) {
                    if (data != null) {
                        loadingDialog.showDialog();
                        // fetch an upload token, then upload the avatar
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a new thread so the token request starts off the main
                                // thread; the loading dialog is closed through rHandler messages.
                                String rParams = ParamsForm.getUploadHeadPhotoParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                                VscamApi.L().runPost("https://api.camera-service.example/avatar/token", rParams, new ApiCallBack() {
                                    @Override
                                    public void onFailure(String error) {
                                        // A failed token request deletes the cached avatar, so the
                                        // cache doesn't keep an image the server never received.
                                        File file = FileUtils.getUserHeadCache(mContext, accountName);
                                        file.delete();
                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        switch (code) {
                                            case 200:

                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    String token1 = jsonObject.getString("token");
                                                    // The upload key is the MD5 of userid plus ".jpg",
                                                    // so each user's avatar always goes to the same key.
                                                    String md5UserId = EncryptionUtils.MD5(userid);
                                                    String suffix = ".jpg";
                                                    String name = md5UserId + suffix;
                                                    // FileUtils.scal turns the saved uri into the File
                                                    // that is sent.
                                                    final File files = FileUtils.scal(uri);
                                                    long length = files.length();
                                                    UploadManager fileuploadManager = new UploadManager();
                                                    // The Qiniu UploadManager sends the file with the
                                                    // server's token; complete reports through info.isOK
                                                    // whether the upload succeeded, and either outcome
                                                    // goes to rHandler.
                                                    fileuploadManager.put(files, name, token1, new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                                            if (info.isOK()) {

                                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                            } else {
                                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                            }
                                                        }
                                                    }, null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                break;
                                            // 401 means the session was taken over: the dialog is
                                            // closed, the cache file deleted and the forced-logout
                                            // dialog shown; here client_name is optional and
                                            // last_time required.
                                            case 401:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                File file4 = FileUtils.getUserHeadCache(mContext, accountName);
                                                file4.delete();
                                                try {
                                                    JSONObject object = new JSONObject(json);
                                                    String clientName = "";
                                                    if (object.has("client_name")) {
                                                        clientName = object.getString("client_name");
                                                    }
                                                    String lastTime = object.getString("last_time");
                                                    LogTools.d("api", "被迫下线：client_name：" + clientName + ",last_time:" + lastTime);

                                                    if (mForcedLogoutDialog == null) {
                                                        mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                                    }
                                                    if (!mForcedLogoutDialog.isShowing()) {
                                                        mForcedLogoutDialog.showDialog(lastTime, clientName);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;

                                            // 601 closes the dialog, deletes the cached avatar and
                                            // shows the switch dialog in mode 1, as logout does.
                                            case 601:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                File file5 = FileUtils.getUserHeadCache(mContext, accountName);
                                                file5.delete();
                                                SwitchOperateDialog mSwitchOperateDialog = new SwitchOperateDialog(mContext);
                                                mSwitchOperateDialog.showDialog(1, null);
                                                break;

                                            // Any other code deletes the cached avatar and reports
                                            // the upload as failed.
                                            default:
                                                File file3 = FileUtils.getUserHeadCache(mContext, accountName);
                                                file3.delete();
                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                break;
                                        }

                                    }
                                });
                            }
                        }).start();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Launches the system crop action as request 3 at a 1:1 ratio, with a 170 by 170 pixel JPEG
     * output, asking for the bitmap back in the result and also naming getTempUrl as the output.
     * isFromCaptrue adds uri grants, which a FileProvider source needs; both callers pass true.
     */
    public void startPhotoZoom(Uri uri, boolean isFromCaptrue) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (isFromCaptrue) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY: crop ratio
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 170);
        intent.putExtra("outputY", 170);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        // getTempUrl returns null only if parsing throws; EXTRA_OUTPUT is then left out and the
        // result relies on the returned data.
        if (getTempUrl() != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUrl());
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Uri of the cached avatar file, through the FileProvider on API 24 and later.
     */
    private Uri getUrl(Context context, String curId) {
        File imagePath = FileUtils.getUserHeadCache(context, curId);

        Uri resultUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultUri = FileProvider.getUriForFile(this, "vstc.CSAIR.client.fileProvider", imagePath);
        } else {
            resultUri = Uri.fromFile(imagePath);
        }
        return resultUri;
    }

    /**
     * Uri of the temporary crop output.
     */
    private Uri getTempUrl() {
        try {
            // The temp uri is the ContentCommon temp base followed by accountName, so each account
            // has its own crop output.
            return Uri.parse(ContentCommon.BASE_SDCARD_TEMP + accountName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the loading dialog on the main thread when the activity stops, so a pending
        // request doesn't leave it showing behind another screen.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.cancelDialog();
                }
            }
        });
    }

    /**
     * Content uri of an image file in the media store, inserting it if needed.
     *
     * @param imageFile
     * @return
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // A row whose DATA column equals the absolute path yields a media uri ending in its id;
        // otherwise an existing file is inserted and the new row's uri returned, and a missing
        // file gives null.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed before the window goes away, since a showing dialog
        // would otherwise be reported as a leaked window.
        if (mForcedLogoutDialog != null && mForcedLogoutDialog.isShowing()) {
            mForcedLogoutDialog.dismiss();
        }
    }
}
