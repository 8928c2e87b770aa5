/*
 * File helpers: choose a storage root by Android version, turn a path string into a File, and
 * delete single files or whole directory trees. Each file deletion that succeeds is announced to
 * the media scanner through a broadcast.
 */
package com.melmenex.connec.pxys.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.melmenex.connec.pxys.AppManage;

import java.io.File;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static File getRootPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q onward, the app-specific external files directory is used instead of
            // the shared storage root.
            return AppManage.getInstance().getApplication().getExternalFilesDir("");
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 根据文件绝对路径获取文件
     */
    public static File getFileByPath(String filePath) {
        // A null or empty path gives null, which both deleteDir and deleteFile turn into false.
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * 根据文件绝对路径删除文件夹
     *
     * @param dirPath 文件绝对路径
     */
    public static boolean deleteDir(String dirPath) {
        return deleteDir(getFileByPath(dirPath));
    }

    /**
     * 删除目录下所有的文件
     */
    public static boolean deleteDir(File dir) {
        // Deletes children depth-first and stops at the first failure, leaving the remaining
        // entries in place. A path that does not exist returns true, a regular file returns false,
        // and otherwise the result is that of deleting the emptied directory.
        if (dir == null)
            return false;
        // 目录不存在返回true
        if (!dir.exists())
            return true;
        // 不是目录返回false
        if (!dir.isDirectory())
            return false;
        // 现在文件存在且是文件夹
        // 继续删除文件夹下的所有文件
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                // 删除子文件
                if (!deleteFile(file))
                    return false;
            } else if (file.isDirectory()) {
                // 删除子目录
                if (!deleteDir(file))
                    return false;
            }
        }
        // 删除当前目录
        return dir.delete();
    }

    /**
     * 根据文件绝对路径删除文件
     *
     * @param filePath 文件绝对路径
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(getFileByPath(filePath));
    }

    public static boolean deleteFile(File file) {
        // True when the file did not exist, or was a regular file and was deleted; a directory
        // yields false. The broadcast is also sent in the "did not exist" case.
        boolean ret = (file != null) && (!file.exists() || (file.isFile() && file.delete()));
        if (ret) {
            AppManage.getInstance().getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file)));
        }
        return ret;
    }
}
