/*
 * Reads and overwrites .txt files in a cameralib folder at the root of external storage, naming
 * each file by the caller's name plus .txt. Both static methods share the folder path, check that
 * storage is mounted before opening a stream, and report failures only by printing stack traces.
 */
package com.example.syretro.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//存储在外部存储的cameralib目录下
//读写该目录下的txt文件内容
public class Fileservice {

    private Context context;

    public Fileservice(Context context) {
        this.context = context;
    }

    /**
     * Resolved once, when the class loads.
     */
    private static String folderName = Environment.getExternalStorageDirectory().getPath()+ "/cameralib/";

    public Fileservice(){

    }

    /**
     * Returns the content decoded with the platform default charset; if storage is unmounted, the
     * file is missing or a read fails, it returns whatever was read, which may be an empty string.
     */
    public static String getInputstream(String name) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        // 从存储卡cameralib目录下，文件名为name的txt文件读数据
        File file = new File(folderName,name+".txt");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                fis = new FileInputStream(file);
                int len = 0;
                byte b[] = new byte[1024];
                // read returns -1 at end of file; only len bytes are copied because the last chunk
                // may not fill the buffer, e.g. a 1500-byte file gives chunks of 1024 and 476.
                while ((len = fis.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 把字节数组转为字符串
        return (new String(bos.toByteArray()));
    }

    /**
     * 以覆盖的方式把文件内容写入到存储卡
     *
     * @param name
     *            文件名（不含.txt）
     * @param content
     *            内容
     */
    public static boolean saveContentTosdCard(String name,String content) {

        // mkdir creates only this last folder level, and its result is ignored, so an existing
        // folder is fine.
        File dir = new File(folderName);
        //如果目录不存在，创建一下
        dir.mkdir();
        File file = new File(folderName,name+".txt");

        // 如果已经存在，删除后重新创建
        try {
            // An absent file is created later, when the FileOutputStream opens it.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            // 实例化输出流对象
            FileOutputStream fos =null;
            try {
                fos =  new FileOutputStream(file);
                fos.write(content.getBytes());
                // True is returned only after the write succeeds; finally still closes the stream.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when storage is unmounted or opening or writing failed.
        return false;

    }

}
