/*
 * Extracts every entry of the zip file at _zipFile into the directory _location, creating folders
 * as needed and skipping any entry whose path contains a ".." segment. The constructor creates the
 * target directory; unzip then streams the entries one at a time. Entry names are appended
 * directly to _location, so the location must end with a path separator.
 */
package com.quavolix.crsdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Decompress: 解压zip文件的类
 *
 */
public class Decompress {

    private String _zipFile;
    private String _location;

    /**
     * 构造函数
     * @param zipFile:zip文件路径
     * @param location：zip文件解压目录
     */
    public Decompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;
        // An empty name makes _dirChecker create the extraction directory itself before unzip
        // runs.
        _dirChecker("");
    }

    /**
     * unzip: 解压zip文件
     */
    public void unzip() {
        FileInputStream fin = null;
        BufferedInputStream bin = null;
        FileOutputStream fout = null;
        try  {
            fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            // Reading through bin pulls from the current zip entry only; the inner read returns -1
            // at the entry's end, which ends the copy loop.
            bin = new BufferedInputStream(zin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                // 跳过指向解压目录之外的条目
                if (!_isSafeEntryName(ze.getName())) {
                    continue;
                }
                if (ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    // The parent directories of a file entry are created before it is written.
                    int slash = ze.getName().lastIndexOf('/');
                    if (slash > 0) _dirChecker(ze.getName().substring(0, slash));
                    // The path is a plain concatenation, e.g. "/x/out/" + "a/b.txt"; without a
                    // trailing separator in _location the name would merge with the last folder
                    // name.
                    fout = new FileOutputStream(_location + ze.getName());
                    BufferedOutputStream bos = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = bin.read(buffer)) != -1) {
                        bos.write(buffer, 0, length);
                    }
                    zin.closeEntry();
                    bos.close();
                    fout.close();
                }
            }
            bin.close();
            zin.close();
        } catch(Exception e)  {
        } finally {
            _closeQuietly(fout);
            // Closing bin also closes the ZipInputStream and FileInputStream beneath it; fin is
            // closed directly only when bin was never created.
            _closeQuietly(bin != null ? bin : fin);
        }
    }

    private static void _closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * 判断条目名中是否包含上级目录 ".."
     * @param name:zip条目名
     */
    private boolean _isSafeEntryName(String name) {
        // Splits on both forward and back slashes. Example: "a/../b" yields a segment "..", so it
        // is rejected, while "a..b" is accepted.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) return false;
        }
        return true;
    }

    /**
     * 创建不存在的文件夹
     * @param dir:创建的文件夹目录名
     */
    private void _dirChecker(String dir) {
        File f = new File(_location + dir);
        // mkdirs also creates missing parent folders; its result is not checked, so a failure
        // shows up only when a file is later opened.
        if (!f.isDirectory()) f.mkdirs();
    }
}
