/*
 * Resolves where downloaded video segments and merged MP4 files live, and provides small file
 * helpers used by the downloader. Segments are written under a ".temp" name, renamed to their
 * final name once complete, and deleted on failure. Cache paths nest a fixed root folder, then the
 * uid, then the date, under the app cache directory. Merged output goes to the public DCIM
 * directory. Size and clear operations walk the whole cache root recursively.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class VideoDownloadUtil {

    private static final String TEMP_SUFFIX = ".temp";

    private static final String ROOT = "Eye4CloudVideo";
    private static final String MERGE_MP4_SUFFIX = ".mp4";

    //视频缓存根目录
    static File getVideoCacheRoot(@NonNull Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        // Falls back to internal cache when getExternalCacheDir returns null (external storage
        // unavailable), so callers always get a directory.
        return externalCacheDir == null ? context.getCacheDir() : externalCacheDir;
    }

    //获取下载文件目录
    static File getDownloadPath(@NonNull Context context, @NonNull String uid, @NonNull String date) {
        // For example, uid "u1" and date "d1" give <cache root>/ROOT/u1/d1.
        return new File(getVideoCacheRoot(context), ROOT + File.separator + uid + File.separator + date);
    }

    //获取合成后MP4文件
    static File getOutMergeMP4File(String uid, String date, String h265Key) {
        String company = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Without an h265Key the suffix is random, so each call yields a new name; with one, the
        // same uid, date and key always map to the same file name.
        String suffix = String.valueOf(TextUtils.isEmpty(h265Key) ? UUID.randomUUID().hashCode() : Math.abs(h265Key.hashCode()));
        File f = new File(company, ROOT + File.separator + uid + "_" + date + "_" + suffix + ".mp4");
        File parent = f.getParentFile();
        // Creates the ROOT folder under DCIM so the caller can write the returned file directly;
        // the mkdirs result is not checked.
        if(!parent.exists()){
            parent.mkdirs();
        }
        return f;
    }

    static boolean fileExists(File file) {
        // Directories count as missing, so rename and delete ignore them.
        return null != file && file.exists() && file.isFile();
    }


    static String tempFileName(@NonNull String finalName) {
        return finalName + TEMP_SUFFIX;
    }


    static String formalFileName(File tempFile) {
        String name = null;
        if (null != tempFile) {
            name = tempFile.getName();
            if (!TextUtils.isEmpty(name) && name.endsWith(TEMP_SUFFIX)) {
                // For example, "seg1.temp" becomes "seg1"; names without the suffix come back
                // unchanged, and a null file gives "".
                name = name.replace(TEMP_SUFFIX, "");
            }
        }
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Returns null when the file is missing, the same file when its name has no ".temp" suffix,
     * the renamed file on success, and the original temp file if renameTo fails.
     */
    static File rename(File file) {
        if (fileExists(file)) {
            String tempName = file.getName();
            String formalName = formalFileName(file);
            if (TextUtils.equals(tempName, formalName)) {
                return file;
            }
            File newFile = new File(file.getParent(), formalName);
            boolean result = file.renameTo(newFile);
            return result ? newFile : file;
        }
        return null;
    }

    static boolean delete(File file) {
        if (fileExists(file)) {
            return file.delete();
        }
        return false;
    }

    //统计文件列表大小
    static long countTotalSize(List<File> files) {
        long size = 0;
        if (null != files && !files.isEmpty()) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    static List<File> getAllVideoFiles(Context context) {
        return getVideoFiles(getVideoCacheRoot(context));
    }

    /**
     * Depth-first walk that collects regular files only; listFiles returns null on an I/O error,
     * in which case that directory contributes nothing.
     */
    private static List<File> getVideoFiles(File file) {
        List<File> files = new LinkedList<>();
        if (null == file || !file.exists()) {
            return files;
        }
        if (file.isFile()) {
            files.add(file);
            return files;
        }

        File[] fileArray = file.listFiles();
        if (null != fileArray) {
            for (File f : fileArray) {
                files.addAll(getVideoFiles(f));
            }
        }
        return files;
    }


    /**
     * 获取视频缓存总大小
     */
    public static long getVideoCacheTotalSize(@NonNull Context context) {
        return countTotalSize(getAllVideoFiles(context));
    }

    public static void clearVideoCache(@NonNull Context context) {
        File root = getVideoCacheRoot(context);
        // Deletes everything under the cache root returned above, not just the ROOT folder, and
        // then tries to delete the root itself.
        deleteFileOrDir(root);
    }

    private static boolean deleteFileOrDir(File fd) {
        if (fd == null || !fd.exists()) {
            return true;
        }

        if (fd.isFile()) {
            return fd.delete();
        }

        File[] fdArr = fd.listFiles();
        if (fdArr != null) {
            for (File f : fdArr) {
                // Children are removed first so the directory is empty when it is deleted; their
                // results are ignored and only the final delete decides the return value.
                deleteFileOrDir(f);
            }
        }
        return fd.delete();
    }

    /**
     * Recursive byte total of a file or directory tree; a null or missing input counts as 0.
     */
    private long getTotalSize(File fd) {
        long size = 0;
        if (fd == null || !fd.exists()) {
            return size;
        }

        if (fd.isFile()) {
            return fd.length();
        }

        File[] fdArr = fd.listFiles();
        if (fdArr != null) {
            for (File f : fdArr) {
                size += getTotalSize(f);
            }
        }
        return size;
    }


}
