/*
 * Static helpers for formatting byte sizes, reading and writing text files and streams, loading a
 * list from an emoji asset, and measuring, clearing or deleting directory trees. formatSize
 * chooses a unit from the KB, MB and GB constants and formats the value through divide and
 * formatTwoDecimals. The directory walkers recurse depth-first through listFiles and expect the
 * File passed in to be an existing directory.
 */
package com.rensafen.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileUtils {

    public static final long BYTE = 1;

    public static final long KB = 1 * 1024;

    public static final long MB = 1 * 1024 * 1024;

    /**
     * Computed in int arithmetic as 1073741824, which still fits in an int before widening to
     * long.
     */
    public static final long GB = 1 * 1024 * 1024 * 1024;

    @SuppressLint("DefaultLocale")
    public static String formatTwoDecimals(double x) {
        // Rounds to two places in the default locale, so some locales print a comma as the decimal
        // separator.
        return String.format("%.2f", x);
    }

    public static double divide(long l1, long l2) {
        // The cast happens before dividing so the result keeps its fraction; a zero l2 gives
        // Infinity or NaN rather than an exception.
        double l3 = (double) l1 / l2;
        return l3;
    }

    /**
     * SD卡是否可用
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建文件夹
     *
     * @param path
     */
    public static void makeDirs(String path) {
        // Does nothing while external storage is not mounted, even for an internal path. mkdirs
        // reports failure by returning false, and that result is ignored.
        if (isSdCardMounted()) {
            File dir = new File(path);
            if (!dir.exists()) {
                try {
                    dir.mkdirs();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }

    /**
     * 转换文件大小
     *
     * @param fileSize
     * @return
     */
    public static String formatSize(long fileSize) {
        String fileSizeString = "";
        StringBuilder sbu = new StringBuilder();
        // Examples: 500 gives 500B, 1536 gives 1.50KB, and 1048576 gives 1.00MB.
        if (fileSize < KB) {
            sbu.append(fileSize).append("B");
            fileSizeString = sbu.toString();
        } else {
            String temp;
            double temp1;
            if (fileSize < MB) {
                temp = "KB";
                temp1 = divide(fileSize, KB);
            } else if (fileSize < GB) {
                temp = "MB";
                temp1 = divide(fileSize, MB);
            } else {
                temp = "GB";
                temp1 = divide(fileSize, GB);
            }
            fileSizeString = sbu.append(FileUtils.formatTwoDecimals(temp1)).append(temp).toString();
        }
        return fileSizeString;
    }

    public static String readFile(final File file) throws IOException {
        InputStream stream = null;
        try {
            // The finally block closes the stream even if readStream throws.
            stream = new FileInputStream(file);
            return readStream(stream);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    public static String readStream(final InputStream stream) throws IOException {
        final StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            // Decodes with the platform default charset.
            final InputStreamReader streamReader = new InputStreamReader(stream);
            reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, ends with \r\n, so the original line endings are
                // not preserved.
                buffer.append(line).append("\r\n");
            }
            return buffer.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    public static void writeFile(final File file, final String fileContents)
            throws IOException {
        DataOutputStream stream = null;
        try {
            // FileOutputStream without append replaces any existing content; getBytes uses the
            // platform default charset.
            stream = new DataOutputStream(new FileOutputStream(file));
            stream.write(fileContents.getBytes());
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    public static ArrayList<String> loadEmojis(Context context) {
        ArrayList<String> list;
        try {
            list = new ArrayList<String>();
            // Each line of the asset named emoji becomes one list entry; any IOException makes the
            // method return null instead of a partial list.
            InputStream in = context.getResources().getAssets().open("emoji");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 单个文件的大小
     *
     * @param file
     * @return
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // available() returns an int, so the reported size cannot exceed
                // Integer.MAX_VALUE. A missing file or an early IOException leaves the size at 0.
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getDirSize(File dir) {
        long size = 0;
        // listFiles returns null when dir is not a readable directory, which makes the loop throw;
        // callers must pass an existing directory.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getDirSize(files[i]);
            } else {
                size += getFileSize(files[i]);
            }
        }
        return size;
    }

    /**
     * 取得目录大小（递归累加其下所有文件的长度）
     *
     * @param f 目录
     * @return
     */
    public static long getDirLength(File f) {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirLength(flist[i]);
            } else {
                // Unlike getDirSize, this sums File.length(), a long, for each file.
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 删除目录中全部文件
     *
     * @param dir
     */
    public static void deleteFilesInDir(File dir) {
        // Only files are deleted; every subdirectory is left in place, emptied.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteFilesInDir(files[i]);
            } else {
                files[i].delete();
            }
        }
    }

    /**
     * 删除指定的文件或者目录
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // Children are removed first because File.delete only removes empty directories; return
        // values are ignored, so failures are silent.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * With a null dir, resolves dirPath only while external storage is mounted and recurses on it.
     * Otherwise it deletes the files beneath dir and keeps the directories; dirPath matters only
     * in the null case.
     */
    public static void clearDir(File dir, String dirPath) {
        File clearDir = null;
        if (dir == null) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                try {
                    clearDir = new File(dirPath);
                    if (clearDir.exists()) {
                        clearDir(clearDir, dirPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    clearDir(files[i], dirPath);
                }
            }
        }
    }

}
