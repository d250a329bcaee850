package com.quavolix.android.react.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.greenrobot.event.EventBus;

/**
 * Unpacks downloaded bundle archives into their folders, one at a time on a background thread,
 * and posts a ZipEvent when each is done.
 */
public class ReactZipManager {
    private static final ReactZipManager INSTANCE = new ReactZipManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ReactZipManager getInstance() {
        return INSTANCE;
    }

    public void unzip(final String source, final File zipFile, final String dir) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = unzipNow(zipFile, dir);
                EventBus.getDefault().post(new ZipEvent(source, ok, dir));
            }
        });
    }

    private static boolean unzipNow(File zipFile, String dir) {
        if (zipFile == null || !zipFile.isFile() || dir == null) {
            return false;
        }
        File root = new File(dir);
        root.mkdirs();
        ZipInputStream in = null;
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Entries may not leave the folder ("../").
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
