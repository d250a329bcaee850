package com.quavolix.crsdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking a downloaded zip, as RNModel does with a bundle. */
public class DecompressTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesInSubfoldersWithoutFolderEntriesAreUnpacked() throws Exception {
        File zip = tmp.newFile("bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.js"));
            out.write("main".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("assets/img/logo.txt"));
            out.write("logo".getBytes(StandardCharsets.UTF_8));
        }
        File dir = new File(tmp.getRoot(), "out");

        new Decompress(zip.getPath(), dir.getPath() + File.separator).unzip();

        assertEquals("main", new String(Files.readAllBytes(new File(dir, "index.js").toPath()), StandardCharsets.UTF_8));
        assertEquals("logo", new String(Files.readAllBytes(new File(dir, "assets/img/logo.txt").toPath()), StandardCharsets.UTF_8));
    }
}
