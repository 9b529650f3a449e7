/*
 * Drives a Zigbee bulb's color from a screen that samples colors off a horizontal strip bitmap:
 * either the rainbow picker or the white strip. The position comes from the color seek bar or from
 * swipes on the SmartSparkView surface, and the pixel at that x on row 3 becomes backgroundColor.
 * That color tints the bulb picture, the title bar and the base class, and is sent to the bulb
 * through the inherited send methods when a touch ends, but only while a device object was passed
 * in. Ten preset swatches live in this activity's SharedPreferences under the keys "color1" to
 * "color10". The flags isMove and isWhite are shared by every handler: flowing-light mode clears
 * isMove, after which the base class's color callbacks repaint the screen instead of the user's
 * input. onCreate must read the UID extra before findView, and must call findView before getColor
 * and setListener, because those touch the views it finds.
 */
package vstc.CSAIR.rzi;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.dk.view.drop.CoverManager;
import vstc.device.smart.widgets.SmartSparkView;
import com.example.syretro.view.ColorSeekBar;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class ZigbeeBulbColorSelectActivity extends ZigbeeBaseBulbControlActivity implements
        ZigbeeBaseBulbControlActivity.OnZigbeeBulbChangeListener {
    private static final String TAG = "ZigbeBulbColorSelectActivity";

    private Button bulbSwitch, bulbColor, bulbliu, bulbday;
    private ImageView imgColor;
    private TextView color1, color2, color3, color4, color5, color6, color7, color8, color9, color10;
    private ColorSeekBar seekBarColor;
    private SeekBar mAlphaSeekbar;
    private SeekBar seekbarSleep;
    private SmartSparkView SparkView;
    private Bitmap mBitmap, mWhiteBitamp;
    private Bitmap bitmap;
    private LinearLayout alpha, colors1, colors2;
    private RelativeLayout layout, titleLayout, reBackLayout;
    private String did, pwd;
    private int screenWidth, screenHeigh;
    /**
     * Current position on the color seek bar; OnMove also steps it by swipes and writes it back to
     * the bar, so the two stay in step.
     */
    private int progress; // 颜色
    /**
     * Color picked from the strip or from a saved swatch; the seek bar release handlers and the
     * swipe release read it to build the bulb command.
     */
    private int backgroundColor; // 设置的背景颜色

    /**
     * Sleep timer value, always snapped to 0, 900 or 1800 before it is sent, and restored into the
     * slider when the popup opens again.
     */
    private int time;

    PopupWindow popupWindow;
    private RziInfraredDevice zdev;
    Dialog dialog;
    private SharedPreferences colorSave;

    /**
     * LightOffClick sends the close command only while this is false.
     */
    private boolean lightState; // 灯的状态

    /**
     * True while swipes and the color seek bar choose colors; false in flowing-light mode, where
     * OnMove and onProgressChanged return early and onColorChange repaints the screen instead.
     */
    private boolean isMove = true;// 判断动勾
    /**
     * Selects the white strip instead of the rainbow strip wherever a sample bitmap is chosen.
     */
    private boolean isWhite = false; // 是否是白光

    /**
     * Horizontal pixel column sampled from the strip, recomputed from the seek bar progress before
     * each sample; OnMove also centers its preview crop on it.
     */
    private int bitmapWidth; // 在取色bitmap上的横向位置
    private int bitmapHeigh;

    /**
     * The brightness-release handler multiplies the scaled blue and green channels by these
     * factors before sending.
     */
    public final float BlueAdjust = 0.75f;// 蓝光偏移量
    public final float GreenAdjust = 0.80f;// 绿光偏移量

    private long sendTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zigbee_bulb);

        // getPreferences keys the file to this activity class, so the swatches persist across
        // visits to this screen only.
        colorSave = this.getPreferences(MODE_PRIVATE);

        Intent it = getIntent();
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        zdev = (RziInfraredDevice) it.getSerializableExtra("dev");
        // UID is an inherited field; the extra device fields are read only when it is present.
        UID = it.getStringExtra("UID");
        if(UID != null){
        	dev_did = it.getStringExtra("dev_did");
        	dev_name = it.getStringExtra("dev_name");
        	rf_type = it.getStringExtra("rf_type");
        	dev_type = it.getStringExtra("dev_type");
        	dev_ver = it.getStringExtra("dev_ver");
        }
        BaseApplication.getInstance().addActivity(this);

        // 第一次进来时写入默认颜色
        setOneColor();

        // The back area closes the screen through the shared onClick handler (case R.id.re).
        reBackLayout = (RelativeLayout) findViewById(R.id.re);

        // findView checks UID and fills the swatch fields, and getColor paints those swatches, so
        // this order is required.
        findView();
        getColor();

        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_picker);
        mWhiteBitamp = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_white);
        mAlphaSeekbar = (SeekBar) findViewById(R.id.seekbar_alpha);
        // Starts brightness at 100; every color send takes its brightness from this bar.
        mAlphaSeekbar.setProgress(100);

        imgColor.setImageBitmap(mBitmap);
        // Puts the gesture surface above the window and makes it transparent, so it catches swipes
        // without hiding the views beneath.
        SparkView.setZOrderOnTop(true);
        SparkView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Provisional value only; setColor below recomputes bitmapWidth from the seek bar.
        bitmapWidth = mBitmap.getHeight();
        bitmapHeigh = mBitmap.getWidth();

        CoverManager.getInstance().init(this);
        CoverManager.getInstance().setMaxDragDistance(150);
        CoverManager.getInstance().setExplosionTime(150);

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        // Screen size sets the swipe thresholds in OnMove: one fiftieth of the width and one
        // thirtieth of the height.
        screenWidth = display.getWidth();
        screenHeigh = display.getHeight();
        // Paints the initial color from the seek bar's starting progress; in white mode this would
        // also send a command.
        setColor();
        setListener();
        reBackLayout.setOnClickListener(new onClick());

    }

    /**
     * 第一次进来时写入默认颜色
     */
    public void setOneColor() {
        // The "one" flag is 0 only before the first write, so the defaults are stored once and
        // later swatch edits survive.
        if (colorSave.getInt("one", 0) == 0) {
            SharedPreferences.Editor editor = colorSave.edit();
            editor.putInt("color1", getResources().getColor(R.color.color1));
            editor.putInt("color2", getResources().getColor(R.color.color2));
            editor.putInt("color3", Color.RED);
            editor.putInt("color4", getResources().getColor(R.color.color4));
            editor.putInt("color5", getResources().getColor(R.color.color5));
            editor.putInt("color6", getResources().getColor(R.color.color6));
            editor.putInt("color7", getResources().getColor(R.color.color7));
            editor.putInt("color8", 0xFFDB0061);
            editor.putInt("color9", 0xFF8200FF);
            editor.putInt("color10", getResources().getColor(R.color.color10));
            // commit writes synchronously, so getColor, called right after in onCreate, already
            // sees these values.
            editor.putInt("one", 1);
            editor.commit();
        }
    }

    /**
     * 获取所得到的存在Preferences中的颜色
     */
    public void getColor() {
        ((GradientDrawable) (color1.getBackground()))
                .setColor(colorSave.getInt("color1", R.color.transparent));
        ((GradientDrawable) (color2.getBackground()))
                .setColor(colorSave.getInt("color2", R.color.transparent));
        ((GradientDrawable) (color3.getBackground()))
                .setColor(colorSave.getInt("color3", R.color.transparent));
        ((GradientDrawable) (color4.getBackground()))
                .setColor(colorSave.getInt("color4", R.color.transparent));
        ((GradientDrawable) (color5.getBackground()))
                .setColor(colorSave.getInt("color5", R.color.transparent));
        ((GradientDrawable) (color6.getBackground()))
                .setColor(colorSave.getInt("color6", R.color.transparent));
        ((GradientDrawable) (color7.getBackground()))
                .setColor(colorSave.getInt("color7", R.color.transparent));
        ((GradientDrawable) (color8.getBackground()))
                .setColor(colorSave.getInt("color8", R.color.transparent));
        ((GradientDrawable) (color9.getBackground()))
                .setColor(colorSave.getInt("color9", R.color.transparent));
        ((GradientDrawable) (color10.getBackground()))
                .setColor(colorSave.getInt("color10", R.color.transparent));
    }

    /**
     * 将颜色所转变为所波动的明度
     */
    public int ColorToLux(int RGBColor) {
        // Scales one 0-255 channel by the brightness bar over 255; for example channel 200 at
        // progress 100 gives 200*100/255 = 78.4, truncated to 78.
        return (int) (((float) RGBColor*(float)mAlphaSeekbar.getProgress()) /255.0f);
    }

    /**
     * Binds the views used by every handler; it must run before getColor and setListener.
     */
    private void findView() {
        imgColor = (ImageView) findViewById(R.id.img_point);
        seekBarColor = (ColorSeekBar) findViewById(R.id.seekbar_color);

        SparkView = (SmartSparkView) findViewById(R.id.sparkview);

        layout = (RelativeLayout) findViewById(R.id.bulb);
        alpha = (LinearLayout) findViewById(R.id.alpha);
        colors1 = (LinearLayout) findViewById(R.id.color_pressed_1);
        colors2 = (LinearLayout) findViewById(R.id.color_pressed_2);
        final View del = findViewById(R.id.sleep);

        // The sleep button is hidden whether or not UID is set, so the popup can only open if the
        // view is shown by other means.
        del.setVisibility(View.GONE);
        if(UID != null)
        	del.setVisibility(View.GONE);

        bulbSwitch = (Button) findViewById(R.id.img_switch);

        bulbColor = (Button) findViewById(R.id.img_color);
        bulbliu = (Button) findViewById(R.id.img_liu);
        bulbday = (Button) findViewById(R.id.img_day);

        titleLayout = (RelativeLayout) findViewById(R.id.bulb_title);

        color1 = (TextView) findViewById(R.id.color1);
        color2 = (TextView) findViewById(R.id.color2);
        color3 = (TextView) findViewById(R.id.color3);
        color4 = (TextView) findViewById(R.id.color4);
        color5 = (TextView) findViewById(R.id.color5);
        color6 = (TextView) findViewById(R.id.color6);
        color7 = (TextView) findViewById(R.id.color7);
        color8 = (TextView) findViewById(R.id.color8);
        color9 = (TextView) findViewById(R.id.color9);
        color10 = (TextView) findViewById(R.id.color10);
        del.setOnClickListener(new onClick());
    }

    private void setListener() {
        // Registers this activity for the base class's callbacks (onColorChange, onSleepTime,
        // onBulbFree).
        this.setOnZigbeeBulbChangeListener(this);
        // A single listener class serves the color, brightness and sleep bars, telling them apart
        // by view id.
        seekBarColor.setOnSeekBarChangeListener(new onChangeListener());
        // Seeds the swipe position from the bar so the first swipe continues from where the bar
        // sits.
        progress = seekBarColor.getProgress();

        SparkView.setOnMoveCallback(new OnMove());

        mAlphaSeekbar.setOnSeekBarChangeListener(new onChangeListener());

        bulbSwitch.setOnClickListener(new onClick());
        bulbColor.setOnClickListener(new onClick());
        bulbliu.setOnClickListener(new onClick());
        bulbday.setOnClickListener(new onClick());

        SparkView.setOnClickListener(new onClick());

        // Each swatch carries its 1-based slot, which forms the preference key "color" + pos.
        color1.setOnClickListener(new colorClick(1));
        color2.setOnClickListener(new colorClick(2));
        color3.setOnClickListener(new colorClick(3));
        color4.setOnClickListener(new colorClick(4));
        color5.setOnClickListener(new colorClick(5));
        color6.setOnClickListener(new colorClick(6));
        color7.setOnClickListener(new colorClick(7));
        color8.setOnClickListener(new colorClick(8));
        color9.setOnClickListener(new colorClick(9));
        color10.setOnClickListener(new colorClick(10));

        // Long press on a swatch opens the delete dialog for the same slot.
        color1.setOnLongClickListener(new colorLongClick(1));
        color2.setOnLongClickListener(new colorLongClick(2));
        color3.setOnLongClickListener(new colorLongClick(3));
        color4.setOnLongClickListener(new colorLongClick(4));
        color5.setOnLongClickListener(new colorLongClick(5));
        color6.setOnLongClickListener(new colorLongClick(6));
        color7.setOnLongClickListener(new colorLongClick(7));
        color8.setOnLongClickListener(new colorLongClick(8));
        color9.setOnLongClickListener(new colorLongClick(9));
        color10.setOnLongClickListener(new colorLongClick(10));

    }

    /** 设置灯泡的颜色 */
    public void setColor() {
        // Re-picks the strip for the current mode, samples it at the seek bar position and tints
        // the screen; in white mode it also sends the command straight away.
        if (isWhite) {
            bitmap = mWhiteBitamp;
        } else {
            bitmap = mBitmap;
        }

        bitmapWidth = bitmap.getWidth();

        progress = seekBarColor.getProgress();
        // Maps progress to a pixel column; for example width 600, progress 50, max 100 gives
        // column 300.
        bitmapWidth = (int) (bitmapWidth * ((float) progress / (float) seekBarColor.getMax()));

        // At progress equal to max the column equals the width, which is outside getPixel's range,
        // so the old color is kept.
        if (bitmapWidth < bitmap.getWidth()) {
            backgroundColor = bitmap.getPixel(bitmapWidth, 3);
            layout.setBackgroundColor(backgroundColor);
            super.setColor(backgroundColor);
            titleLayout.setBackgroundColor(backgroundColor);
        }
        LogTools.rzi("isWhite" + isWhite);
        if (isWhite) {
            // White mode sends zero RGB and puts the brightness in both the fourth and fifth
            // arguments; color mode sends nothing from here.
            sendBulbColor(0, 0, 0,mAlphaSeekbar.getProgress(),mAlphaSeekbar.getProgress(),1000);
        }
    }

    /**
     * @return 根据控件id获得对应的颜色按钮
     */
    private TextView colorSet(TextView color, int colorRes) {
        // Maps a swatch view id to its TextView field; an id not listed returns the passed-in view
        // unchanged, which is null when colorClick calls it.
        switch (colorRes) {
            case R.id.color1:
                color = color1;
                break;
            case R.id.color2:
                color = color2;
                break;
            case R.id.color3:
                color = color3;
                break;
            case R.id.color4:
                color = color4;
                break;
            case R.id.color5:
                color = color5;
                break;
            case R.id.color6:
                color = color6;
                break;
            case R.id.color7:
                color = color7;
                break;
            case R.id.color8:
                color = color8;
                break;
            case R.id.color9:
                color = color9;
                break;
            case R.id.color10:
                color = color10;
                break;
        }
        return color;
    }

    public int px2dp(float pxValue) {
        float scale = ZigbeeBulbColorSelectActivity.this.getResources().getDisplayMetrics().densityDpi;
        // Converts pixels to dp by px * 160 / densityDpi; for example 300 px at 480 dpi gives 100
        // dp.
        int dp = (int) (pxValue * 160 / scale);
        return dp;
    }// 像素转dp

    public LinearLayout showDevDialog(int resId_hint, final int pos,
                                      final TextView color) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_del, null);
        // Not cancelable, so only the two buttons close it.
        dialog = new Dialog(this, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        TextView text = (TextView) layout.findViewById(R.id.hint);
        text.setText(resId_hint);
        TextView cancel = (TextView) layout.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView ok = (TextView) layout.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = colorSave.edit();
                // Storing 0 marks the slot empty, which colorClick reads as a free slot that will
                // save the next color.
                editor.putInt("color" + pos, 0);
                editor.commit();
                ((GradientDrawable) (color.getBackground())).setColor(0);
                dialog.dismiss();
            }
        });
        return layout;
    }

    /**
     * 切换页面的时候改变button 的背景图片
     */
    public void pressed(int i) {
        // Resets all three mode buttons to their normal icons, then highlights the one whose id is
        // passed; any other id leaves all three normal.
        bulbColor.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.bulb_setting_color_normal, 0, 0); // 设置normal样式
        bulbliu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_liu_normal, 0,
                0);
        bulbday.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_day_normal, 0,
                0);

        switch (i) {

            case R.id.img_color:
                bulbColor.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.bulb_setting_color_pressed, 0, 0);
                break;
            case R.id.img_liu:
                bulbliu.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.bulb_setting_liu_pressed, 0, 0);
                break;
            case R.id.img_day:
                bulbday.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.bulb_setting_day_pressed, 0, 0);
                break;
        }
    }

    /**
     * Commands go out only in onStopTrackingTouch, when the finger lifts; onProgressChanged only
     * repaints, so dragging does not flood the bulb.
     */
    class onChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogTools.e("info", "onStopTrackingTouch");

            if (seekBar.getId() == R.id.seekbar_sleep) {
                time = seekbarSleep.getProgress();

                // Snaps to the nearest of three stops; for example 300 gives 0, 1000 gives 900 and
                // 1400 gives 1800.
                if (time < 450) {
                    time = 0;
                } else if (time < 1350) {
                    time = 900;
                } else {
                    time = 1800;
                }
                // Moves the thumb to the snapped stop so the slider shows what was sent.
                seekbarSleep.setProgress(time);
                sendSleep(time);
            } else if (seekBar.getId() == R.id.seekbar_alpha) {
                // Calls the inherited one-argument setColor, not this class's no-argument one, so
                // the strip is not sampled again.
                setColor(backgroundColor);
                titleLayout.setBackgroundColor(backgroundColor);

                // Tells the modes apart by which strip was last assigned to bitmap.
                if (bitmap.equals(mWhiteBitamp)) {
                    if (zdev != null) {
                        sendBulbColor(0, 0, 0,
                                mAlphaSeekbar.getProgress(),
                                mAlphaSeekbar.getProgress(), 1000);
                    }
                } else {
                    // The red channel is scaled by brightness as is, while green and blue are also
                    // cut to 0.80 and 0.75 of their scaled value. For example, green 255 at
                    // progress 255 is sent as 204. The fifth argument is the brightness, as in
                    // the other color sends.
                    if (zdev != null)
                        sendBulbColor(ColorToLux(Color.red(backgroundColor)),
                                (int) (GreenAdjust * ColorToLux(Color.green(backgroundColor))),
                                (int) (BlueAdjust * ColorToLux(Color.blue(backgroundColor))), 0,
                                mAlphaSeekbar.getProgress(), 300);
                }

            } else if (seekBar.getId() == R.id.seekbar_color) {
                // A color bar release sends the raw channels, unscaled, with brightness as the
                // fifth argument.
                if (bitmap.equals(mWhiteBitamp)) {
                    if (zdev != null) {
                        sendBulbColor(0, 0, 0,
                                mAlphaSeekbar.getProgress(),
                                mAlphaSeekbar.getProgress(), 1000);
                    }
                } else {
                    if (zdev != null)
                        sendBulbColor(
                                Color.red(backgroundColor),
                                Color.green(backgroundColor),
                                Color.blue(backgroundColor), 0,
                                mAlphaSeekbar.getProgress(), 1000);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (seekBar.getId() == R.id.seekbar_color) {
                // In flowing-light mode the bar's moves do not change the displayed color.
                if (!isMove)
                    return;

                if (isWhite) {
                    bitmap = mWhiteBitamp;
                } else {
                    bitmap = mBitmap;
                }

                bitmapWidth = bitmap.getWidth();

                // Same column mapping as setColor; at max progress the sample is skipped.
                bitmapWidth = (int) (bitmapWidth * ((float) progress / (float) seekBarColor.getMax()));

                if (bitmapWidth < bitmap.getWidth()) {
                    backgroundColor = bitmap.getPixel(bitmapWidth, 3);
                    Resources res = getResources();
                    // MULTIPLY tints the bulb picture with the color instead of filling the layout
                    // flat.
                    Drawable draw = res.getDrawable(R.drawable.bulb_bg);
                    draw.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);

                    ZigbeeBulbColorSelectActivity.super.setColor(backgroundColor);
                    titleLayout.setBackgroundColor(backgroundColor);
                    backgroundColor = backgroundColor;
                    layout.setBackgroundDrawable(draw);

                }

            }

        }
    }

    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only img_color and ids not listed here, such as the gesture surface, fall through to
            // the free-mode send and setColor after the switch; the other cases return.
            int id = v.getId();
            switch (id) {
                case R.id.img_switch:
                    // finish does not end this method, so the close command below still goes out.
                    finish();
                    LightOffClick();
                    isMove = true;
                    return;
                case R.id.img_color:
                    // Toggles between the brightness bar and the two swatch rows on each press.
                    if (alpha.getVisibility() == View.VISIBLE) {
                        alpha.setVisibility(View.GONE);
                        colors1.setVisibility(View.VISIBLE);
                        colors2.setVisibility(View.VISIBLE);
                    } else {
                        alpha.setVisibility(View.VISIBLE);
                        colors1.setVisibility(View.GONE);
                        colors2.setVisibility(View.GONE);
                    }
                    isMove = true;
                    isWhite = false;
                    imgColor.setImageBitmap(mBitmap);
                    pressed(id); // 点击以后改变按钮背景
                    setColor();
                    break;
                case R.id.img_liu:
                    LogTools.i(TAG, "————————————————————流光");
                    // Flowing-light mode: clearing isMove makes the sendBulbFree call below pass
                    // true.
                    isMove = false;
                    alpha.setVisibility(View.VISIBLE);
                    colors1.setVisibility(View.GONE);
                    colors2.setVisibility(View.GONE);
                    pressed(id); // 点击以后改变按钮背景
                    sendBulbFree(!isMove);
                    return;
                case R.id.img_day:
                    alpha.setVisibility(View.VISIBLE);
                    colors1.setVisibility(View.GONE);
                    colors2.setVisibility(View.GONE);
                    isMove = true;
                    // White mode; setColor then sends the white command immediately.
                    isWhite = true;
                    imgColor.setImageBitmap(mWhiteBitamp);
                    pressed(id); // 点击以后改变按钮背景
                    setColor();
                    return;
                case R.id.re:
                    finish();
                    return;
                case R.id.sleep:
                    // The sleep button toggles its popup.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow(v);
                    }
                    return;

            }

            // With isMove true this passes false, leaving flowing mode before the color is re-sent
            // by setColor.
            sendBulbFree(!isMove);
            setColor();
        }

    }

    /**
     * 显示睡眠时间弹窗
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sleep_popwindow, null);
        // The true flag makes the popup focusable, so it takes touches while shown.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Stored in the field because onStopTrackingTouch and onSleepTime read the slider through
        // it.
        seekbarSleep = (SeekBar) contentView.findViewById(R.id.seekbar_sleep);
        TextView time1 = (TextView) contentView.findViewById(R.id.text3);

        // Labels switch to Cyrillic text when LanguageUtil.isRueeLanguage() returns true.
        if (LanguageUtil.isRueeLanguage()) {
            time1.setText("15 мин");
        } else {
            time1.setText("15 min");
        }

        TextView time2 = (TextView) contentView.findViewById(R.id.text4);

        if (LanguageUtil.isRueeLanguage()) {
            time2.setText("30 мин");
        } else {
            time2.setText("30 min");
        }

        TextView time3 = (TextView) contentView.findViewById(com.common.R.id.text2);
        if (LanguageUtil.isRueeLanguage()) {
            time3.setText("0 мин");
        } else {
            time3.setText("0 min");
        }

        // Restores the last snapped sleep value into the new slider.
        seekbarSleep.setProgress(time);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bulb_setting_sleep_popwindow));
        seekbarSleep.setOnSeekBarChangeListener(new onChangeListener());
        // Shown at the top center, offset 150 pixels down.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER, 0, 150);
    }

    public void LightOffClick() { // 灯的开关的代码实现
        // Sends the close command only when lightState is false and a device object exists.
        if (!lightState) {
            System.out.println("LightOffClick");
            if (zdev != null)
                sendBulbClose();
        }
    }

    class colorClick implements View.OnClickListener {
        /**
         * 1-based slot that selects the preference key.
         */
        int pos = 0;

        public colorClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // A stored 0 means the slot is empty.
            System.out.println(colorSave.getInt("color" + pos, 0));
            // 空位保存当前颜色，否则使用已保存的颜色
            if (colorSave.getInt("color" + pos, 0) == 0) {
                SharedPreferences.Editor editor = colorSave.edit();
                editor.putInt("color" + pos, backgroundColor);
                editor.commit();
                // The clicked view id is mapped back to its swatch field to repaint it.
                int id = v.getId();
                ((GradientDrawable) (colorSet(null, id).getBackground()))
                        .setColor(backgroundColor);
            } else {
                // A filled slot becomes the current color and is sent with fixed values 50 and 300
                // instead of the brightness bar.
                backgroundColor = colorSave.getInt("color" + pos, 0);
                if (zdev != null)
                    sendBulbColor(Color.red(backgroundColor),
                            Color.green(backgroundColor), Color.blue(backgroundColor), 0, 50, 300);

                // Repaints the screen the same way onProgressChanged does.
                Resources res = getResources();
                Drawable draw = res.getDrawable(R.drawable.bulb_bg);
                draw.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);

                ZigbeeBulbColorSelectActivity.super.setColor(backgroundColor);
                titleLayout.setBackgroundColor(backgroundColor);

                layout.setBackgroundDrawable(draw);
            }

        }
    }

    class colorLongClick implements View.OnLongClickListener {
        int pos = 0;

        public colorLongClick(int pos) {
            this.pos = pos;
        }

        @Override
        public boolean onLongClick(View v) {
            // The local variable shadows the color1 field; it receives the long-pressed swatch.
            int id = v.getId();
            TextView color1 = null;
            color1 = colorSet(color1, id);
            showDevDialog(com.common.R.string.del_alert, pos, color1);
            // Returning true consumes the long press, so the click handler does not also save or
            // apply the slot.
            return true;
        }
    }

    /**
     * Base-class callback; it repaints the screen only in flowing-light mode. The progress and
     * delay values are not used here.
     */
    @Override
    public void onColorChange(int r, int g, int b, int progress, int delay) {
        // 重载函数，当手机颜色发生切换时调用
        if (isMove) {
            return;
        }
        // 通过消息机制重新设置灯泡颜色
        System.out.println(r+":"+g+":"+b);
        Message msg = Message.obtain();
        // Packs the channels as an opaque color; the handler unpacks it from arg1.
        msg.arg1 = Color.rgb(r, g, b);
        // The handler was created on the activity's thread, so the repaint runs there.
        colorChangedHandler.sendMessage(msg);
    }

    @Override
    public void onSleepTime(int progress) {
        // The slider exists only after the popup has been shown once, hence the null check.
        if (seekbarSleep != null) {
            seekbarSleep.setProgress(progress);
        }
    }

    @Override
    public void onBulbFree(boolean isFree) {
    }

    /**
     * Applies a posted color to the bulb picture, the title bar and the base class, mirroring the
     * tint done in onProgressChanged.
     */
    private Handler colorChangedHandler = new Handler() {
        // 颜色值处理过程
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int color = msg.arg1;
            Resources res = getResources();
            Drawable draw = res.getDrawable(R.drawable.bulb_bg);
            draw.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            layout.setBackgroundDrawable(draw);
            ZigbeeBulbColorSelectActivity.super.setColor(color);
            titleLayout.setBackgroundColor(color);
        }
    };

    /**
     * Last accepted touch point; reset on ACTION_DOWN and after each step, so every step measures
     * from the previous one.
     */
    int x1 = 0, y1 = 0;

    /**
     * Converts swipes into progress steps: horizontal swipes move 4 and vertical swipes move 20.
     * Ends wrap: at max the next forward step goes to 0, and once progress is below 0 the next
     * backward step jumps to max.
     */
    class OnMove implements SmartSparkView.OnMoveCallback {

        @Override
        public void OnMoveClick(int x, int y, int type) {
            if (!isMove)
                return;
            if (isWhite) {
                bitmap = mWhiteBitamp;
            } else {
                bitmap = mBitmap;
            }

            switch (type) {
                case MotionEvent.ACTION_DOWN:
                    x1 = x;
                    y1 = y;
                    break;
                case MotionEvent.ACTION_MOVE:

                    LogTools.i(TAG, y + ":" + y1);
                    // The dominant axis decides the step size.
                    if (Math.abs(x - x1) > Math.abs(y - y1)) {
                        // For example, on a 1080 px wide screen a horizontal move must exceed 21
                        // px to count.
                        if (Math.abs(x - x1) > screenWidth / 50) {
                            if (x > x1) {
                                if (progress < seekBarColor.getMax()) {
                                    progress += 4;
                                } else if (progress >= seekBarColor.getMax()) {
                                    progress = 0;
                                }
                            } else {
                                if (progress >= 0) {
                                    progress -= 4;
                                } else if (progress <= 0) {
                                    progress = seekBarColor.getMax();
                                }
                            }

                            // Shows a 100 by 5 crop centered on the sampled column, only when a 50
                            // px margin fits on both sides of the strip.
                            if (bitmapWidth >= 50 && bitmapWidth + 50 <= bitmap.getWidth()) {
                                Bitmap bm2 = Bitmap.createBitmap(bitmap, bitmapWidth - 50, 0, 100,
                                        5);
                                imgColor.setImageBitmap(bm2);
                            }

                            x1 = x;
                            y1 = y;
                        }

                    } else {
                        // For example, on a 1920 px tall screen a vertical move must exceed 64 px
                        // to count.
                        if (Math.abs(y - y1) > screenHeigh / 30) {
                            if (isWhite) {
                                bitmap = mWhiteBitamp;
                            } else {
                                bitmap = mBitmap;
                            }

                            if (y > y1) {
                                if (progress < seekBarColor.getMax()) {
                                    progress += 20;
                                } else if (progress >= seekBarColor.getMax()) {
                                    progress = 0;
                                }

                            } else {

                                if (progress > 0) {
                                    progress -= 20;
                                } else if (progress <= 0) {
                                    progress = seekBarColor.getMax();
                                }

                            }

                            // After a vertical step the full strip replaces any horizontal-swipe
                            // crop.
                            imgColor.setImageBitmap(bitmap);
                            x1 = x;
                            y1 = y;
                        }

                    }

                    break;
                // The color is sent only when the finger lifts; afterwards control falls into
                // default, which does nothing.
                case MotionEvent.ACTION_UP:
                    if (zdev != null)
                        sendBulbColor(Color.red(backgroundColor),
                                Color.green(backgroundColor), Color.blue(backgroundColor), 0,
                                mAlphaSeekbar.getProgress(), 1000);
                default:
                    break;
            }
            // Runs for every touch type; setting the bar fires onProgressChanged, which samples
            // and paints the new color.
            seekBarColor.setProgress(progress);

        }
    }

}
