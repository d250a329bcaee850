// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): its file helpers.
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {

    /** The JVM's temporary folder, where the engine keeps its working files. */
    public static String getTempDirectoryPath() {
        return System.getProperty("java.io.tmpdir");
    }

    /** Deletes a file, or a folder with everything in it; false when nothing was deleted. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
