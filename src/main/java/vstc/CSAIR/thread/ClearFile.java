/*
 * Runnable that deletes stored media for one device id. It removes the path under
 * ContentCommon.BASE_SDCARD_IMAGES named by the id, then deletes the files in eye4/picture and
 * eye4/video on external storage whose names contain the id.
 */
package vstc.CSAIR.thread;

import android.os.Environment;

import com.common.content.ContentCommon;

import java.io.File;

public class ClearFile implements Runnable {

    String did;

    public ClearFile(String did) {
        this.did = did;
    }

    public void run() {
        String path = ContentCommon.BASE_SDCARD_IMAGES + did;
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        File sdCard = new File(Environment.getExternalStorageDirectory(), "/eye4/picture");
        if (sdCard.exists()) {
            if (sdCard.isDirectory()) {
                // 删除目录下文件名包含did的文件
                File[] f1 = sdCard.listFiles();
                for (int i = 0; i < f1.length; i++) {
                    // Matching is by substring over top-level entries only, so the id "A1" also
                    // matches "XA12.jpg", and subfolders are not searched.
                    if (f1[i].getName().contains(did)) {
                        f1[i].delete();// 删除文件
                    }
                }
            }
        }

        File sdCard1 = new File(Environment.getExternalStorageDirectory(),"/eye4/video");
        if (sdCard1.exists()) {
            if (sdCard1.isDirectory()) {
                // 删除目录下文件名包含did的文件
                File[] f1 = sdCard1.listFiles();
                for (int i = 0; i < f1.length; i++) {
                    if (f1[i].getName().contains(did)) {
                        f1[i].delete();// 删除文件
                    }
                }
            }
        }
    }
}
