package com.oblatia.app.common.skin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where skin apks are kept: one directory in the app's files, one file per skin name.
 */
public class SkinUtil {

    private static final String SKIN_DIR = "skin";

    private static SkinUtil instance;

    public static synchronized SkinUtil getInstance() {
        if (instance == null) {
            instance = new SkinUtil();
        }
        return instance;
    }

    public String getSkinDirPath(Context context) {
        return new File(context.getFilesDir(), SKIN_DIR).getAbsolutePath();
    }

    public String getSkinFilePath(Context context, String skinName) {
        return getSkinDirPath(context) + File.separator + skinName;
    }

    /**
     * Copies a downloaded skin file to the place of the skin of that name.
     */
    public boolean copySkinFile(Context context, File source, String skinName) {
        if (source == null || !source.exists()) {
            return false;
        }
        File target = new File(getSkinFilePath(context, skinName));
        if (target.getAbsolutePath().equals(source.getAbsolutePath())) {
            return true;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
