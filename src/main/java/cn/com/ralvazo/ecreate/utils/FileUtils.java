/*
 * Groups file helpers over the app's private files directory, assets and plain paths: creating
 * subdirectories, reading text, moving a file by copy then delete, emptying a directory and
 * formatting total sizes. The methods share no state beyond the log tag, and caught failures
 * become null results or skipped steps rather than exceptions.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public final static String DIR_THEME = "theme";

    public final static String DIR_WEBVIEW = "webview";

    static String LOG_TAG = "FileUtils";

    public static String getShareIconPath(Context context) {
        // Builds only a file name tied to the version code, e.g. version 12 gives
        // "share_icon_12.png".
        return "share_icon_" + CommonUtils.getAppVersionCode(context) + ".png";
    }

    /**
     * 获取应用文件目录下的子目录，不存在则创建
     *
     * @param context
     * @param dirName
     * @return
     */
    public static File getDir(Context context, String dirName) {
        File dir = null;
        // With a null context the method returns null.
        if (context != null) {
            // getFileStreamPath resolves the name inside the app's private files directory, and
            // mkdir creates just that one level.
            dir = context.getFileStreamPath(dirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dir;
    }

    public static String readTextFile(Context context, String fileName) {
        InputStream is = null;
        try {
            // A leading slash means an absolute filesystem path; anything else is opened from the
            // APK assets.
            if (fileName.startsWith("/")) {
                is = new FileInputStream(fileName);
            } else {
                is = context.getAssets().open(fileName);
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so multi-line text comes
                // back joined into one line.
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 移动文件
     *
     * @param srcFile
     * @param dir
     * @param fileName
     */
    public static File moveFile(File srcFile, String dir, String fileName) {
        if (srcFile == null) {
            LogUtils.e(LOG_TAG, "moveFile 源文件为null");
            return null;
        } else if (!srcFile.exists()) {
            // A missing source is only logged; the copy then fails and null is returned.
            LogUtils.e(LOG_TAG, "moveFile 源文件不存在 path:" + srcFile.getPath());
        }

        // The target directory must already exist; it is not created here.
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            LogUtils.e(LOG_TAG, "moveFile 目标文件夹不存在 path:" + dir);
            return null;
        }

        File toFile = new File(fileDir, fileName);

        // An existing target is replaced.
        if (toFile.exists()) {
            toFile.delete();
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            toFile.createNewFile();
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(toFile);
            byte[] buffer = new byte[10240];
            int c;
            while ((c = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, c);
                fos.flush();
            }
        } catch (IOException e) {
            // On a copy error the partial target is removed and the source is kept.
            e.printStackTrace();
            toFile.delete();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The source is deleted once the copy succeeded; a failed copy returned null above.
        srcFile.delete();

        return toFile;
    }

    /**
     * 清理目录下的所有文件
     *
     * @param dir
     */
    public static void clearDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        String[] paths = dir.list();
        // Only direct entries are deleted; File.delete fails on a non-empty subdirectory, which is
        // then left in place.
        for (String filePath : paths) {
            try {
                File file = new File(dir, filePath);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getFileSize(File... files) {
        // Only a null array gives "0M"; an empty one gives "0.0M".
        if (files == null) {
            LogUtils.d(LOG_TAG, "getFileSize file is null");
            return "0M";
        }
        long fileSize = 0;
        for (File file : files) {
            try {
                // A null entry throws here and is skipped by the empty catch.
                fileSize += file.length();
            } catch (Exception e) {
            }
        }
        // Scaling by 100 before the integer division keeps two truncated decimals: 1,572,864 bytes
        // gives 157,286,400 / 1,048,576 = 150, printed as "1.5M".
        fileSize *= 100;
        fileSize /= 1024 * 1024;
        StringBuilder size = new StringBuilder().append(fileSize / 100.0f).append("M");

        return size.toString();
    }
}
