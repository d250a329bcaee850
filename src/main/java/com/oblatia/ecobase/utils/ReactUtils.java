package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The react pages' JS bundle: a downloaded bundle in the files directory is used when it is there;
 * otherwise the one packed in the assets.
 */
public class ReactUtils {

    /** The bundle file at path is there and not empty. */
    public static boolean isBundleAvailable(Context context, String path, String assetName) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Makes sure a bundle is at path, copying the asset there when none is: true when a bundle is
     * there afterwards.
     */
    public static boolean ensureBundleFile(Context context, String path, String assetName) {
        if (isBundleAvailable(context, path, assetName)) {
            return true;
        }
        File file = new File(path);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The activity is there and not finishing or destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
