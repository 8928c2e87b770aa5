/*
 * Static helpers: a null-tolerant emptiness test for strings, collections, arrays, maps and
 * Android sparse containers; null-tolerant string equality; reading an asset file into a string;
 * and formatting a byte count with a binary unit.
 */
package com.melmenex.connec.pxys.utils;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class DataUtils {
    public static boolean isEmpty(Object pObject) {
        if (pObject == null)
            return true;
        // The literal string "null" also counts as empty, so isEmpty("null") is true, while a
        // single space has length 1 and is not empty.
        if (pObject instanceof String && ((pObject.toString().length() == 0) || "null".equals(pObject)))
            return true;
        if (pObject instanceof Collection && ((Collection)pObject).isEmpty())
            return true;
        // Uses reflection, so arrays of any component type count, primitive arrays included; for
        // example, new int[0] is empty.
        if (pObject.getClass().isArray() && Array.getLength(pObject) == 0)
            return true;

        if (pObject instanceof SparseArray && ((SparseArray) pObject).size() == 0)
            return true;

        if (pObject instanceof Map && ((Map)pObject).isEmpty())
            return true;

        if (pObject instanceof SparseIntArray && ((SparseIntArray)pObject).size() == 0)
            return true;

        if (pObject instanceof SparseBooleanArray && ((SparseBooleanArray)pObject).size() == 0)
            return true;


        // SparseLongArray exists only from API 18 (JELLY_BEAN_MR2), so this check runs only on
        // those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (pObject instanceof SparseLongArray && ((SparseLongArray)pObject).size() == 0)
                return true;
        }
        // Any other non-null object falls through to false, including types this method does not
        // know.
        return false;
    }

    /**
     * Two nulls are equal, null and non-null are not, and otherwise the comparison is a
     * case-sensitive String.equals.
     */
    public static boolean isEqual(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return Objects.equals(str1, str2);
        }
        return str1.equals(str2);
    }

    /**
     * Returns the whole asset as one string, or null when the asset cannot be opened or read. The
     * bytes are decoded with the platform default charset.
     */
    public static String readAssets(Context context, String assets) {
        String res = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assets);//open方法打开asset目录中的文件
            if (in != null) {
                // Reads in 1024-byte chunks until read returns -1, so the whole file collects in
                // memory before it is decoded.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                int len = 0;
                //每次读取1kb数据到buffer数组中，再将其写入的内存输出流中
                while ((len = in.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                //将输入流和内存输出流关闭
                in.close();
                outStream.close();
                //将内容转换为字符串
                res = new String(outStream.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    // This close in finally also covers the case where an exception stops the read
                    // before the close inside the try.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Divides by 1024, 1024² or 1024³ depending on which threshold the count falls under. For
     * example, 1536 gives 1.50KB and 5 gives 5.00B; a negative count returns a message instead of
     * a size. The default locale may use a comma as the decimal separator, as in "1,50KB".
     */
    public static String byte2FitSize(long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) byteNum);
        } else if (byteNum < 1048576) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) byteNum / 1024);
        } else if (byteNum < 1073741824) {
            return String.format(Locale.getDefault(), "%.2fMB", (double) byteNum / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", (double) byteNum / 1073741824);
        }
    }
}
