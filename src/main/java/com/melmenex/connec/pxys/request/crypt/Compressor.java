/*
 * Gzip-compresses and gunzips whole byte arrays in memory. Each outer method wraps the input in a
 * ByteArrayInputStream and passes it, with a ByteArrayOutputStream, to a private helper. The
 * helper pumps 1024-byte chunks through a GZIP stream, and the outer method then returns the
 * collected bytes. Errors are logged rather than thrown. A helper swallows its own failure, so the
 * caller returns whatever bytes were written before it. A failure before the helper runs, such as
 * a null input array, yields null.
 */
package com.melmenex.connec.pxys.request.crypt;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class Compressor {
    private static final String TAG = "Compressor";
    public static final int BUFFER = 1024;

    /**
     * Returns the gzip form of bytes. A null array fails in the ByteArrayInputStream constructor,
     * is caught here and gives null.
     */
    static byte[] gzCompress(byte[] bytes) {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        byte[] res = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            baos = new ByteArrayOutputStream();
            gzCompressInternal(bais, baos);
            // The helper has already closed baos through the gzip stream, but closing a
            // ByteArrayOutputStream has no effect, so toByteArray still returns the full output.
            res = baos.toByteArray();
            baos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "--> gzCompress() compress failed !!! e=" + e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "--> gzCompress() io close failed !!! e=" + e);
            }
        }
        return res;
    }

    private static void gzCompressInternal(InputStream is, OutputStream os) {
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(os);
            byte[] buffer = new byte[BUFFER];
            int offset = -1;
            // offset holds the count of bytes read on this pass, at most 1024, and -1 ends the
            // loop at end of input; only that many bytes are written.
            while ((offset = is.read(buffer, 0, BUFFER)) != -1) {
                gzipOutputStream.write(buffer, 0, offset);
            }
            // finish writes the remaining deflated data and the gzip trailer into os before the
            // outer method reads it.
            gzipOutputStream.finish();
            gzipOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "--> gzCompressInternal() compress failed !!! e=" + e);
        } finally {
            try {
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "--> gzCompressInternal() io close failed !!! e=" + e);
            }
        }
    }

    /**
     * Non-gzip input makes the helper fail, and that failure is logged there, so the result is
     * then an empty array rather than null.
     */
    static byte[] gzDecompress(byte[] bytes) {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        byte[] res = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            baos = new ByteArrayOutputStream();
            gzDecompressInternal(bais, baos);
            res = baos.toByteArray();
            baos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "--> gzDecompress() decompress failed !!! e=" + e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "--> gzDecompress() io close failed !!! e=" + e);
            }
        }
        return res;
    }

    private static void gzDecompressInternal(InputStream is, OutputStream os) {
        GZIPInputStream gzipInputStream = null;
        try {
            // The constructor reads the gzip header at once, so a bad header throws here before
            // any output is written.
            gzipInputStream = new GZIPInputStream(is);
            byte[] buffer = new byte[BUFFER];
            int offset = -1;
            while ((offset = gzipInputStream.read(buffer, 0, BUFFER)) != -1) {
                os.write(buffer, 0, offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "--> gzDecompressInternal() decompress failed !!! e=" + e);
        } finally {
            try {
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "--> gzDecompressInternal() io close failed !!! e=" + e);
            }
        }
    }
}
