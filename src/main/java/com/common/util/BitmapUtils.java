/*
 * Static bitmap helpers that decode files or byte arrays, round corners, shrink images by JPEG
 * quality or by sample size, and look up image file paths through MediaStore. The methods share no
 * state and can be called independently.
 */
package com.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BitmapUtils {

    //根据文件取得bitmap
    public static Bitmap getBitmap(File f) {
        Bitmap b = null;
        /* Do not compress the image */
        System.gc();

        // A sample size of 1 decodes at full resolution; decodeFile returns null when the file
        // cannot be decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inSampleSize = 1;
        //解析文件
        b = BitmapFactory.decodeFile(f.getPath(), opts);
        return b;
    }

    /**
     * 图片圆角处理
     * @param bitmap 传入bitmap
     * @param pixels 圆角半径
     * @return 返回切成圆角的bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        //当传入的bitmap为空时，直接返回null
        if(bitmap == null) {
            return null;
        }
        //获取传入bitmap的宽
        int width = bitmap.getWidth();
        //获取传入bitmap的高
        int height = bitmap.getHeight();
        //生成要返回的bitmap
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //去画布
        Canvas canvas = new Canvas(output);
        //画笔
        final Paint paint = new Paint();
        // The same full-size rect is the source and the destination, so the image is copied
        // without scaling.
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps the corners outside the rounded rect transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this color matters: SRC_IN later replaces the color with the
        // bitmap's pixels.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps the source pixels only where the rounded rect was drawn, which clips the
        // image to it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        //返回bitmap
        return output;
    }

    //通过字节数组转化为bitmap
    public static Bitmap getBitmapFromBytes(byte[] b) {
        // b must be non-null; an empty array gives null instead of a decode attempt.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }


    /**
     * 压缩图片的方法
     *
     * @param image      即将要压缩的图片
     * @param maxSize    压缩后的最大尺寸： 以kb为单位。
     * @param outputSize 首次压缩使用的质量
     * @return 压缩后的bitmap
     */
    public static Bitmap compressImage(Bitmap image, int maxSize, int outputSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Retries start 10 below the first quality. With outputSize 90 and maxSize 100, a 150 KB
        // result is recompressed at 80, 70 and so on. The loop stops once the size is at most 100
        // KB, or after the quality 0 attempt.
        int options = outputSize - 10;
        image.compress(Bitmap.CompressFormat.JPEG, outputSize, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        // Integer division truncates, so 100.9 KB counts as 100 and passes a maxSize of 100.
        while (baos.toByteArray().length / 1024 > maxSize && options >= 0) {    // 循环判断压缩后图片是否大于maxSize kb,大于继续压缩

            baos.reset();    // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 返回相册图片的地址
     *
     * @param context 上下文
     * @param uri     uri
     * @return 路径地址
     */
    public static String getPathFromAlbum(Context context, Uri uri) {
        String imagePath = null;
        //document类型的Uri，通过document id处理
        String docId = DocumentsContract.getDocumentId(uri);

        if (TextUtils.isEmpty(docId)) {
            return "";
        }
        String[] ids = docId.split(":");
        // A malformed id returns "", while a well-formed id with no matching row returns null.
        if (ids == null || ids.length != 2) {
            return "";
        }
        // Only the part after the colon is used, as the MediaStore _ID to match.
        String id = ids[1];
        String selection = MediaStore.Images.Media._ID + " = ?";
        String[] selectionArgs = new String[]{id};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagePath = cursor.getString(columnIndex);
        }
        cursor.close();

        return imagePath;
    }

    /**
     * 获取相册最新图片的地址
     */
    public static String getNewPhotoFromAlbum(Context context) {
        String imagePath = null;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATA};
        // Sorting by _ID descending puts the highest-id image first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID+" desc");
        // A null cursor returns null.
        if (cursor == null) {
            return imagePath;
        }
        if (cursor.moveToFirst()) {
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String img = cursor.getString(columnIndex);

            // The value from the first read is kept if this read is empty.
            if (!TextUtils.isEmpty(img)) {
                imagePath = img;
            }
        }
        cursor.close();
        return imagePath;
    }

    public static Bitmap compressBitmap(String img, float desWidth, float desHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(img, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int c = 1;
        // A zero or negative target size disables downsampling.
        if (desWidth > 0 && desHeight > 0) {

            // The ratio is truncated: 4000x3000 to 1000x1000 gives max(4.0, 3.0) = 4. The decoder
            // rounds values that are not powers of two down, for example 3 becomes 2.
            c = (int) Math.max((float) w / desWidth, (float) h / desHeight);
        }
        // Images already smaller than the target get 1, so they are never upscaled.
        if (c < 1) {
            c = 1;
        }
        options.inSampleSize = c;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(img, options);
    }


    public static void compress(Context context, String path) {
        // Starts Luban compression at THIRD_GEAR and returns without waiting for a result.
        Luban.get(context)
                .load(new File(path))
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }

}
