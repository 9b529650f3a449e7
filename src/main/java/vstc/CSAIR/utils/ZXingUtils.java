/*
 * Renders text as a QR code Bitmap with ZXing. The encoder yields a bit matrix, which can be
 * trimmed to its dark area, turned into black and white pixels, and then overlaid with a centred
 * logo. Any exception along the way makes createQRImage return null.
 */
package vstc.CSAIR.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class ZXingUtils {

    /*
     * 生成二维码
     * */
    public static Bitmap createQRImage(String url, int width, int height, Bitmap logo, boolean clearWhite) {
        try {
            // High error correction lets the code still scan with its centre covered by a logo;
            // margin 1 keeps a one-module blank border.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            //设置编码
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置容错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置空边大小
            hst.put(EncodeHintType.MARGIN, 1);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            //删除白边
            if (clearWhite)
                bitMatrix = ZXingUtils.deleteWhite(bitMatrix);
            // Row-major pixel array: module (x, y) lands at index y * width + x, opaque black when
            // set and opaque white otherwise.
            int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
            ///二维矩阵转为一维像素数组
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * bitMatrix.getWidth() + x] = 0xff000000;
                    } else {
                        pixels[y * bitMatrix.getWidth() + x] = 0xffffffff;
                    }

                }
            }
            // ARGB_8888 keeps the fully opaque colours written above.
            Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
            if (logo != null)//添加logo图片
                bitmap = ZXingUtils.addLogo(bitmap, logo);
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    //删除白边
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // The enclosing rectangle holds the left, top, width and height of the set modules; the
        // loops copy from that rectangle's top-left corner into a new matrix.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    /*
    * 往二维码上添加logo图片
    * */
    private static Bitmap addLogo(Bitmap mBmp, Bitmap logo) {
        // A null or zero-size QR bitmap yields null, while a missing or zero-size logo returns the
        // QR image unchanged.
        if (mBmp == null) return null;
        if (logo == null) return mBmp;
        int QRCodeWidth = mBmp.getWidth();
        int QRCodeHeight = mBmp.getHeight();
        int icoWidth = logo.getWidth();
        int icoHeight = logo.getHeight();

        if (QRCodeWidth == 0 || QRCodeHeight == 0) return null;
        if (icoWidth == 0 || icoHeight == 0) return mBmp;
        // Scale that makes the logo one fifth of the code width: a 500 pixel code and a 200 pixel
        // logo give 0.5. The same factor is used for height, so the logo keeps its shape.
        float ratioWidth = 1f * QRCodeWidth / 5 / icoWidth;
        Bitmap bmp = Bitmap.createBitmap(QRCodeWidth, QRCodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(mBmp, 0, 0, null);
            // Scaling about the centre while drawing the logo centred in unscaled coordinates
            // keeps it centred: the 200 pixel logo at 150..350 shrinks to 200..300, a 100 pixel
            // square.
            canvas.scale(ratioWidth, ratioWidth, QRCodeWidth / 2, QRCodeHeight / 2);
            canvas.drawBitmap(logo, (QRCodeWidth - icoWidth) / 2, (QRCodeHeight - icoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // On a drawing failure the method returns null instead of a partly drawn image.
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }
}
