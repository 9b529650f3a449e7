/*
 * Collects static helpers: a click debounce shared through one static timestamp, URL token
 * encoding, reading asset text, device info, saving a bitmap as a PNG on external storage and
 * announcing it to the media store, a notification check, and Base64 encoding of a bitmap. The
 * methods are independent of each other, except that getImgUrl hands its encoding to
 * getURLEncoderString.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;

import com.common.app.BaseCApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {
    /**
     * Evaluated once when the class loads, so it reflects the external storage directory at that
     * moment.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/vstc/"; //存放地址
    /**
     * Shared by every caller of isFastClick; it starts at 0, so the first call returns true.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 300;

    /**
     * 防止频繁点击按钮
     *
     * @return 距上次点击已超过间隔时返回 true
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        // The timestamp is updated below even when a click is rejected, so taps every 200 ms keep
        // returning false: clicks at 1000 and 1200 give 200 < 300, so false.
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }


    /**
     * 获取token后面的字符串并UTF-8 URL编码                      file?token=****
     *
     * @param url
     * @return
     */
    public static String getImgUrl(String url) {
        String s = "";
        try {
            // Everything after the first "token=" is URL-encoded as UTF-8, and the prefix up to
            // and including "token=" is kept, e.g. "file?token=a b" becomes "file?token=a+b"; any
            // exception, such as a null url, makes the method return "".
            s = getURLEncoderString(url.substring(url.indexOf("token=") + 6, url.length()));
            url = url.substring(0, url.indexOf("token=") + 6) + s;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return url;
    }


    private static String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            // readLine drops line terminators, so the lines are joined with no separators; on an
            // IOException the text read so far, possibly empty, is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 保存二维码图片
     *
     * @param mBitmap
     */
    public static String saveBitmap(Bitmap mBitmap) {
        String savePath;
        File filePic;
        // Every earlier file ending in "QrCode.png" in this folder is deleted first, so only the
        // newest code image remains.
        savePath = Environment.getExternalStorageDirectory().getPath() + "/eye4/";
        File fileName = new File(savePath);
        fileName.mkdirs();
        File[] files = fileName.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.getName().endsWith("QrCode.png")) {
                    file.delete();
                }
            }
        }

        try {
            savePath = savePath + "/QrCode.png";
            filePic = new File(savePath);
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            //保存图片后发送广播通知更新数据库
            MediaStore.Images.Media.insertImage(BaseCApplication.getApp().getContentResolver(), filePic.getAbsolutePath(), "QrCode.png", null);
            Uri uri = Uri.fromFile(filePic);
            BaseCApplication.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException returns "" instead of the path, so callers can test for an empty
            // string.
            return "";
        }
        return savePath;
    }

    /**
     * 检查是否开启通知
     *
     * @param context
     * @return
     */
    public static boolean checkNotification(Context context) {
        boolean isOpened = false;
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        isOpened = notification.areNotificationsEnabled();

        return isOpened;

    }


    public static String imageToBase64(Bitmap icon) {
        String result = null;
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 20, baos);
        // NO_WRAP keeps the encoded string on one line with no inserted newlines.
        result = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        return result;
    }



}
