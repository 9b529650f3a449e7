/*
 * Writes an image or raw bytes to a file and returns the file's path, or "" on any failure. The
 * Bitmap overloads compress to JPEG at quality 100 and delegate to the byte-array saveFile. A null
 * or blank path makes that method build a folder under external storage named cxs, with a
 * subfolder per second stamped yyyyMMddHHmmss. Missing folders are created before writing, and the
 * stream is closed in finally.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtilcll {
    /**
     * 保存文件
     *
     * @param bm
     * @param fileName
     * @param path
     */
    public static String saveFile(Context context, String path, String fileName, Bitmap bm) {
        return saveFile(context, path, fileName, bitmapToBytes(bm));
    }

    /**
     * 保存文件到默认目录
     *
     * @param bm
     * @param fileName
     */
    public static String saveFile(Context context, String fileName, Bitmap bm) {
        // Passing an empty path makes the byte-array overload choose the timestamped default
        // folder.
        return saveFile(context, "", fileName, bm);
    }


    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and produces the largest output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 第二个参数：保存图片质量，100最好，0质量最差但生成的文件最小
        return stream.toByteArray();
    }

    public static String saveFile(Context context, String path, String fileName, byte[] bt) {
        String localPath = "";
        String timetext = "cxs";
        // A 14-digit stamp from year down to second, so saves in the same second share a folder
        // and later saves get a new one.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String time = dateFormat.format(new Date());
        // A path made only of spaces counts as empty and also gets the default folder.
        if (path == null || path.trim().length() == 0) {
            path = Environment.getExternalStorageDirectory() + "/" + timetext + "/" + time + "/";
        }
        FileOutputStream stream = null;
        try {
            File ft = new File(path);
            if (!ft.exists()) {
                // Creates any missing parent folders as well, so nested default paths can be
                // written.
                ft.mkdirs();
            }
            File f = new File(path, "" + fileName);
            localPath = f.getPath();
            stream = new FileOutputStream(new File(path, "" + fileName));
            stream.write(bt);
        } catch (Exception e) {
            // Any failure, such as an unwritable folder, returns "" instead of the path.
            return "";
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    // A failure on close also returns "", even though the bytes were already
                    // written.
                    return "";
                }
        }
        // On success, returns the path of the file that was built from the folder and fileName.
        return localPath;

    }

}
