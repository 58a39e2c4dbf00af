/*
 * Wraps plain java.io and java.util.zip work for the app. It deletes a single file, splits a path
 * into name parts by searching for "/" and ".", formats a byte count through Android's Formatter,
 * copies one file to another and extracts a zip archive. The static methods share no state. During
 * unzip, isInsideDir is asked for each entry whether its resolved output path stays under the
 * target directory before anything is written. Failures are reported through a boolean or null
 * result rather than thrown.
 */
package com.fentavan.appmall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作工具类
 * 
 */
public class FileUtils {

    /**
     * 删除指定的文件
     * 
     * @param path 待删除的文件路径，如果文件不存在则忽略操作
     * 
     * @return true-删除文件成功；false-删除文件失败
     */
    public static boolean deleteFile(String path) {
        boolean ret = false;
        File mFile = new File(path);
        // Directories and missing paths fail this test, so nothing is deleted for them and the
        // result stays false.
        if (mFile.isFile() && mFile.exists()) {
            ret = mFile.delete();
        }

        return ret;
    }

    /**
     * 获取文件的基本名
     * 
     * @param path 文件路径
     * @return 文件的基本名, 对"f1", "f2/f3/f4"这类没扩展名的文件处理有问题
     */
    public static String getBaseName(String path) {
        // Example: "a/b/c.apk" gives lp=3 and rp=5 and returns "c". A path with no "/", or no "."
        // after the last "/", returns null.
        int lp = path.lastIndexOf("/");
        int rp = path.lastIndexOf(".");
        if (lp == -1 || rp < lp) {
            return null;
        } else {
            return path.substring(lp + 1, rp);
        }
    }

    /**
     * 从文件路径获取文件名（带扩展名）
     * 
     * @param path 文件路径，可以是绝对路径或者相对路径，“/”表示根目录，相对路径不支持“.”和“..”这类相对符号
     * @return 文件名（带扩展名）
     */
    public static String getFileName(String path) {
        // A path with no "/" comes back whole, and one ending in "/", such as "a/b/", gives the
        // empty string.
        int lp = path.lastIndexOf("/");
        if (lp == -1) {
            return path;
        } else {
            return path.substring(lp + 1);
        }
    }

    /**
     * 将文件大小如Size：1326000 => 1.26MB
     * @param context 上下文
     * @param size 文件大小 如：1326000
     * @return 转换完成 如1.26MB
     */
    public static String formatFileSize(Context context,long size){
        return Formatter.formatFileSize(context, size);//1.26MB
    }


    /**
     * 解压文件
     * 
     * @param fileName 文件路径，可以是绝对路径或者相对路径，“/”表示根目录，相对路径不支持“.”和“..”这类相对符号
     * @param distPath 解压到的路径
     * @return true-文件解压成功，false-文件解压失败
     */
    public static boolean unzip(String fileName, String distPath) {
        // Null or empty arguments return false before any directory is created.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(distPath)) {
            return false;
        }

        boolean ret = true;
        try {
            File file = new File(fileName);

            File zipDir = new File(distPath);
            if (!zipDir.exists()) {
                zipDir.mkdirs();
            }

            {
                byte[] buf = new byte[1024];
                int readedBytes;
                ZipFile zf = new ZipFile(file);
                Enumeration<? extends ZipEntry> enumeration = zf.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    // Output paths join the target directory and the entry name, e.g. distPath
                    // "/data/x" and entry "img/a.png" give "/data/x/img/a.png".
                    String name = distPath + File.separator + entry.getName();
                    File entryFile = new File(name);
                    // An entry such as "../a.png" resolves outside the target; the thrown
                    // IOException ends the whole extraction, and the catch below turns it into a
                    // false result.
                    if (!isInsideDir(zipDir, entryFile)) {
                        zf.close();
                        throw new IOException("Zip entry outside target directory: " + entry.getName());
                    }

                    // Names ending in "/" are directory entries; mkdir creates only the last
                    // level, so it succeeds only when the parent directory already exists.
                    if (name.endsWith("/")) {
                        if (!entryFile.exists()) {
                            entryFile.mkdir();
                        }
                    } else {
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(name + "/"));
                        InputStream is = new BufferedInputStream(zf.getInputStream(entry));
                        while ((readedBytes = is.read(buf, 0, 1024)) != -1) {
                            os.write(buf, 0, readedBytes);
                        }
                        os.flush();
                        os.close();
                        is.close();
                    }
                }
                zf.close();
            }
        } catch (Throwable e) {
            // Any Throwable, from opening the archive through the last write, lands here and makes
            // the method return false.
            ret = false;
            e.printStackTrace();

            // 失败情况下清理目录
            try {
                File distFile = new File(distPath);
                distFile.delete();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links. The separator is
     * appended before the prefix test so that "/data/x2/f" is not taken as inside "/data/x"; the
     * directory itself also counts as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * Opens the source for reading and the target for writing, then copies in 1024-byte chunks.
     * The result is false if opening, reading, writing or closing throws, and true otherwise.
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        InputStream inBuff = null;
        OutputStream outBuff = null;
        try {
            inBuff = new FileInputStream(sourceFile);
            outBuff = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inBuff.read(buffer)) != -1) {
                outBuff.write(buffer, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                inBuff.close();
                outBuff.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
