package com.elnorex.ad.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * 在SD卡创建目录
     */

    public static void creatFolder(String dirName) {
        if (!TextUtils.isEmpty(dirName)) {
            // Every occurrence of IData.SDCARD is removed before splitting, so absolute and
            // relative names give the same segments. Empty segments from leading or doubled
            // separators are skipped.
            String[] dirs = dirName.replace(IData.SDCARD, "").split(File.separator);
            String newPath = "";
            for (int i = 0; i < dirs.length; i++) {
                if (!"".equals(dirs[i])) {
                    newPath += File.separator + dirs[i];
                    File mFile = new File(IData.SDCARD + newPath);
                    if (!mFile.exists()) {
                        // mkdir creates one level only, so the loop must build parents first. For
                        // "a/b" it makes SDCARD/a, then SDCARD/a/b. The result is ignored.
                        mFile.mkdir();
                    }
                }
            }
        }
    }

    /**
     * 将文件保存为SD卡指定路径
     *
     * @param sourceFile   源文件
     * @param savePathName 要保存的路径
     * @return 完整路径
     * @throws IOException
     */
    public static String saveFile(File sourceFile, String savePathName) throws IOException {
        return saveFile(sourceFile, new File(savePathName));
    }

    /**
     * 将文件保存为SD卡指定路径
     *
     * @param sourceFile 原文件
     * @param saveFile   要保存的文件格式
     * @return 完整路径
     * @throws IOException
     */
    public static String saveFile(File sourceFile, File saveFile) throws IOException {
        // Both streams are closed even when opening the target, a read or a write fails.
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             // An existing target file is truncated and overwritten.
             FileOutputStream outputStream = new FileOutputStream(saveFile)) {

            byte[] bytes = new byte[8192];
            int read = 0;
            // read returns -1 at end of stream. Only read bytes are written because the last chunk
            // may be short: a 10000-byte file copies as 8192 then 1808.
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            // 最后得到保存文件的路径
            String path = saveFile.getAbsolutePath();
            outputStream.flush();
            Logger.debug("文件保存路径:" + path);
            return path;
        }
    }

}
