/*
 * Copies a bundled asset file to the app's database path once, so later opens find it in place.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDBHelp {

    /**
     * 把 assets 里的数据库拷贝到应用的数据库目录，已存在则跳过
     */
    public static synchronized void copyDB(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        if (file.exists()) {
            return;
        }
        // On first run the databases directory may not exist yet, and FileOutputStream cannot
        // create the file without it.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // IO errors are only printed; callers get no signal.
            e.printStackTrace();
        }
    }
}
