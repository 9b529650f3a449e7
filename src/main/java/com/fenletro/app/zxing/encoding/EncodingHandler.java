/*
 * Turns a string into a square QR code bitmap: ZXing's MultiFormatWriter builds a module matrix,
 * which is copied pixel by pixel into an opaque black-and-white ARGB_8888 Bitmap.
 */
package com.fenletro.app.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/** 
 * @ClassName: EncodingHandler 
 * 
 * @Description: 本类是生成二维码的类，提供生成二维码的函数createQRCode 
 *  
 */  
public final class EncodingHandler {  
  
    private static final int BLACK = 0xff000000;  
  
    public static Bitmap createQRCode(String str,int widthAndHeight) throws WriterException
    {  
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // Declaring UTF-8 lets non-ASCII text be encoded in the payload.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        // Size is read back from the matrix, not from widthAndHeight, so the pixel array matches
        // what the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];  
        //下面这里按照二维码的算法，逐个生成二维码的图片，  
        //两个for循环是图片横列扫描的结果    
        for (int y = 0; y < height; y++) {  
            for (int x = 0; x < width; x++) {  
                if (matrix.get(x, y)) {  
                    // Row-major index: for width 200, the module at x 3, y 2 lands at 2 * 200 + 3
                    // = 403.
                    pixels[y * width + x] = BLACK;  
                }else {
					pixels[y * width + x] = 0xffffffff;
				}
            }  
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);  
        //生成二维码图片的格式，使用ARGB_8888
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;  
    }  
  
}
