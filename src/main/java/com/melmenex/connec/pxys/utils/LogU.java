/*
 * A logging wrapper whose level flags init sets once from the app's debuggable flag: all five
 * levels are on for a debuggable build and all are off otherwise. Each v, d, i, w and e overload
 * checks its flag, replaces a null message with an empty string, and logs under the given tag or
 * the shared "---Logger" tag. The verbose and debug levels write through Log.i. The remaining
 * methods build and delete log files named by date.
 */
package com.melmenex.connec.pxys.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogU {
    private static final String TAG = "---Logger";
    /**
     * Public and mutable flags that default to on, so logging is enabled before init runs.
     */
    public static boolean VERBOSE = true;
    public static boolean DEBUG = true;
    public static boolean INFO = true;
    public static boolean WARN = true;
    public static boolean ERROR = true;
    /**
     * setDebugMode only ever assigns 5 or 0, and each flag is derived from it by a threshold.
     */
    public static int LOGLEVEL = 5;

    private static String LOG_FILE_PATH;
    private static String LOG_FILE_NAME;

    /**
     * Shared formatters: the timestamp inside each log line and the yyyy-MM-dd suffix of each
     * daily file name.
     */
    private static final SimpleDateFormat LOG_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat FILE_SUFFIX = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * How far back delFile reaches when it builds the suffix of the file it deletes.
     */
    private static int LOG_SAVE_DAYS = 7;

    public static void init(Context context) {
        boolean apkDebugable = isApkDebugable(context);
        setDebugMode(apkDebugable);
    }

    /**
     * 判断该apk是否为可调试（debug）包
     *
     * @return true 可调试，即是测试包
     */
    private static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 设置调试模式
     * setDebugMode
     */
    private static void setDebugMode(boolean debug) {
        // The thresholds mean, for example, that a level of 3 would enable INFO, WARN and ERROR
        // but not VERBOSE or DEBUG; in practice 5 enables all five and 0 enables none.
        LOGLEVEL = debug ? 5 : 0;

        VERBOSE = LOGLEVEL > 4;
        DEBUG = LOGLEVEL > 3;
        INFO = LOGLEVEL > 2;
        WARN = LOGLEVEL > 1;
        ERROR = LOGLEVEL > 0;

        // Logged at error level without a flag check, so this line appears whatever level is
        // chosen.
        Log.e(TAG, " Log level " + LOGLEVEL + " -VERBOSE:" + VERBOSE + " -DEBUG:" + DEBUG + " -NFO:" + INFO + " -WARN:" + WARN + " -ERROR:" + ERROR);
    }


    /**
     * Verbose messages are written at info priority.
     */
    public static void v(String tag, String text) {
        if (VERBOSE) {
            Log.i(tag, text == null ? "" : text);
        }
    }

    public static void v(String tag, String text, Throwable tr) {
        if (VERBOSE) {
            Log.i(tag, text == null ? "" : text, tr);
        }
    }

    public static void v(String text) {
        if (VERBOSE) {
            Log.i(TAG, text == null ? "" : text);
        }
    }

    public static void v(String text, Throwable tr) {
        if (VERBOSE) {
            Log.i(TAG, text == null ? "" : text, tr);
        }
    }

    /**
     * Debug messages are also written at info priority.
     */
    public static void d(String tag, String text) {
        if (DEBUG) {
            Log.i(tag, text == null ? "" : text);
        }
    }

    public static void d(String tag, String text, Throwable tr) {
        if (DEBUG) {
            Log.i(tag, text == null ? "" : text, tr);
        }
    }

    public static void d(String text) {
        if (DEBUG) {
            Log.i(TAG, text == null ? "" : text);
        }
    }

    public static void d(String text, Throwable tr) {
        if (DEBUG) {
            Log.i(TAG, text == null ? "" : text, tr);
        }
    }

    public static void e(String tag, String text) {
        if (ERROR) {
            Log.e(tag, text == null ? "" : text);
        }
    }

    public static void e(String tag, String text, Throwable tr) {
        if (ERROR) {
            Log.e(tag, text == null ? "" : text, tr);
        }
    }

    public static void e(String text) {
        if (ERROR) {
            Log.e(TAG, text == null ? "" : text);
        }
    }

    public static void e(String text, Throwable tr) {
        if (ERROR) {
            Log.e(TAG, text == null ? "" : text, tr);
        }
    }

    public static void w(String tag, String text) {
        if (WARN) {
            Log.w(tag, text == null ? "" : text);
        }
    }

    public static void w(String tag, String text, Throwable tr) {
        if (WARN) {
            Log.w(tag, text == null ? "" : text, tr);
        }
    }

    public static void w(String text) {
        if (WARN) {
            Log.w(TAG, text == null ? "" : text);
        }
    }

    public static void w(String text, Throwable tr) {
        if (WARN) {
            Log.w(TAG, text == null ? "" : text, tr);
        }
    }

    public static void i(String tag, String text) {
        if (INFO) {
            Log.i(tag, text == null ? "" : text);
        }
    }

    public static void i(String tag, String text, Throwable tr) {
        if (INFO) {
            Log.i(tag, text == null ? "" : text, tr);
        }
    }

    public static void i(String text) {
        if (INFO) {
            Log.i(TAG, text == null ? "" : text);
        }
    }

    public static void i(String text, Throwable tr) {
        if (INFO) {
            Log.i(TAG, text == null ? "" : text, tr);
        }
    }

    /**
     * Appends one line "timestamp:tag:class:method" to the file LOG_FILE_NAME plus today's date in
     * LOG_FILE_PATH, creating the folder first. Each call opens and closes the writer, and any
     * IOException is printed and ignored. The method is synchronized, so concurrent calls do not
     * interleave writes or share the formatters at the same time.
     */
    private synchronized static void log2File(String tag, String clsName, String methodName) {
        Date time = new Date();
        String fileSuffix = FILE_SUFFIX.format(time);
        String text = LOG_FORMAT.format(time) + ":" + tag + ":" + clsName + ":" + methodName;
        File log_folder = new File(LOG_FILE_PATH);
        if (!log_folder.exists()) {
            log_folder.mkdirs();
        }
        File log_file = new File(LOG_FILE_PATH, LOG_FILE_NAME + fileSuffix);
        try {
            FileWriter writer;
            writer = new FileWriter(log_file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(text);
            bufferedWriter.newLine();
            bufferedWriter.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the single file whose suffix is the date exactly LOG_SAVE_DAYS days before
     * today, if that file exists.
     */
    public static void delFile() {// 删除日志文件
        String fileSuffix = FILE_SUFFIX.format(getDateBefore());
        File file = new File(LOG_FILE_PATH, LOG_FILE_NAME + fileSuffix);
        if (file.exists()) {
            file.delete();
        }
    }

    private static Date getDateBefore() {
        Date nowdate = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowdate);
        // Calendar normalizes a day below 1, so day 3 minus 7 rolls back into the last days of the
        // previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - LOG_SAVE_DAYS);
        return now.getTime();
    }


}
