/*
 * Finds where recorded H264 clips are stored on external storage and supplies small file helpers.
 * FindFile takes the timestamp at the start of a clip name, turns it into a per-uid, per-date
 * folder, reports whether the clip is already there and creates the folder if missing. The static
 * helpers create folders and files under the storage root, test paths and close streams.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;

public class MyFileUtils {
    /**
     * Base folder for clips; evaluated once, when the class loads.
     */
    public static String SDPath = Environment.getExternalStorageDirectory() + "/WSDK/VIDEO/USER";

    public static String TYPE = ".H264";
    public static MyFileUtils instances;

    public static MyFileUtils getInstances() {
        if (instances == null) {
            synchronized (MyFileUtils.class) {
                if (instances == null) {
                    instances = new MyFileUtils();
                }
            }
        }
        return instances;
    }

    /**
     * The name must start with a numeric timestamp before its first dash, or parseLong throws.
     * Name "123-456" with uid "u" maps to SDPath/u/<date of 123>/123-456.H264. The result says the
     * clip exists only when both folder and file exist; a missing file in an existing folder still
     * returns its path.
     */
    public FileType FindFile(String name, String uid) {
        String fileName=name.split("-")[0];
       String getlong2StringDate2 = TimeStringUtils.getlong2StringDate(Long.parseLong(fileName));
        String folder = SDPath + "/" + uid + "/" + getlong2StringDate2 + "/";
        String fullPath = SDPath + "/" + uid + "/" + getlong2StringDate2 + "/" + name + TYPE;

        File f = new File(SDPath + "/" + uid + "/" + getlong2StringDate2);

        if (f.exists()) {
            File file = new File(fullPath);
            if (file.exists()) {
                LogTools.print("文件存在=" + fullPath);
                return new FileType(true, folder, name + TYPE, file.getPath());
            }
            return new FileType(false, folder, name + TYPE, file.getPath());
        }
        // If the date folder is missing, it is created and the clip is reported absent with an
        // empty path.
        f.mkdirs();
        return new FileType(false, folder, name + TYPE, "");
    }


    /**
     * 检查是否存在SDCard
     * @return
     */
    public static boolean isExistSDcard()
    {
        // True only when external storage state is MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState()))
        {
            return true;
        } else
            return false;
    }

    /**
     * Makes sure the folder exists, then creates the file if absent; an IOException is printed and
     * the File is still returned.
     */
    public static File getAppointFile(String dirName,String mFileName){
        File dirFile = getSaveFolder(dirName);
        File file =new File(dirFile.getAbsolutePath()+File.separator+mFileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  file;
    }

    /**
     * 根据传入的文件夹获取该文件夹的目录路径
     * @return
     */
    public static File getSaveFolder(String dirName) {
        // The path is relative to the external storage root. mkdirs returns false when the folder
        // already exists, and that result is ignored.
        File file =  new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile() + File.separator + dirName+ File.separator);
        file.mkdirs();// 创建文件夹
        return file;
    }
    public static boolean isExit(String path){
        File file=new File(path);
        return file.exists();

    }


    /**
     * Closes each non-null stream in turn; an IOException on one is printed and the rest are still
     * closed.
     */
    public static void close(Closeable... closeable) {
        if (closeable != null && closeable.length > 0) {
            for (Closeable io : closeable)
                if (io != null) {
                    try {
                        io.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
