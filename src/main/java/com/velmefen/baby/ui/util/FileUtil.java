/*
 * Static file and directory helpers built on java.io, with no shared state between calls. Text is
 * handled line by line: reading joins lines with \r\n, while writing and appending end each line
 * with the platform separator. Copy, rename and delete helpers mostly report failure through a
 * boolean and swallow exceptions, whereas the text read and write methods and the stream-saving
 * methods throw. Directory helpers walk entries with list or listFiles and recurse into
 * subdirectories, and the directory deleters empty a directory before removing it, since
 * File.delete only removes empty directories.
 */
package com.velmefen.baby.ui.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件操作辅助类
 */
public class FileUtil {


    /**
     * 创建文件同时，创建父目录
     *
     * @param file
     */
    public static void createFileWithParents(File file) {
        // getParentFile returns null for a bare name with no directory; such a file is
        // created directly.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // The missing parent chain is created with mkdirs before the file; if mkdirs returns
            // false the file is not attempted. No outcome is returned or thrown, only printed to
            // standard output.
            System.out.println("文件所在目录不存在，准备创建...");
            boolean isCreateDir = file.getParentFile().mkdirs();
            if (isCreateDir) {
                System.out.println("目录创建成功，准备创建文件...");
                try {
                    // createNewFile returns false when the file already exists, so that case ends
                    // with the failure message; an IOException is printed and swallowed.
                    if (file.createNewFile()) {
                        System.out.println(file.getAbsolutePath()+ "创建成功！");
                    } else {
                        System.out.println("文件创建失败，退出!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("目录创建失败，退出!");
            }
        } else {
            // Same creation step as above, without making any directories.
            System.out.println("准备创建文件...");
            try {
                if (file.createNewFile()) {
                    System.out.println(file.getAbsolutePath()+"创建成功!");
                } else {
                    System.out.println("文件创建失败，退出!");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将文件内容读到String对象里
     *
     * @param file
     * @return
     * @throws java.io.IOException
     */
    public static String readFileToString(File file) throws IOException {

        // The file stream is closed here in finally even if reading throws; readStreamToString has
        // normally closed it already through its reader, and closing a FileInputStream twice has
        // no effect.
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStreamToString(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 将流里的数据读到String对象里
     *
     * @param instream
     * @return
     * @throws java.io.IOException
     */
    public static String readStreamToString(InputStream instream)
            throws IOException {

        BufferedReader br = null;
        // Each readLine result loses its terminator and gets \r\n appended, so "a\nb" becomes
        // "a\r\nb\r\n" and an empty stream gives an empty string. Bytes are decoded with the
        // platform default charset.
        StringBuffer sb = new StringBuffer();
        try {

            br = new BufferedReader(new InputStreamReader(instream));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
        } finally {
            // Closing the reader also closes the stream passed in by the caller.
            if (br != null) {
                br.close();
            }
        }
        return sb.toString();
    }

    /**
     * 写字符串到文件里，如文件不存在，将自动创建文件
     *
     * @param file
     * @param content
     * @throws Exception
     */
    public static void writeFile(File file, String content) throws Exception {

        // A missing file and its parent directories are created first, since FileWriter cannot
        // open a path whose directory does not exist.
        if (!file.exists()) {
            FileUtil.createFileWithParents(file);
        }

        BufferedReader br = null;
        PrintWriter pw = null;
        try {

            // The content is split into lines and rewritten with println, which truncates the file
            // and ends each line with the platform separator. So "a\r\nb" is stored as a,
            // separator, b, separator, and empty content leaves an empty file.
            br = new BufferedReader(new StringReader(content));
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            String line = null;
            while ((line = br.readLine()) != null) {
                pw.println(line);
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged; the finally block still closes both objects,
            // and an IOException while closing is only printed.
            throw e;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (pw != null) {
                    pw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static final String UNDERSCORE = "_";

    /**
     * 计算文件或文件夹的大小
     *
     * @param file
     * @return
     */
    public static final long getFileSize(File file) {
        // A plain file counts its length; a directory counts the lengths of all files below it,
        // recursing into subdirectories. For a directory holding a 100-byte file and a
        // subdirectory with a 50-byte file the result is 150. A null or nonexistent path gives 0.
        long count = 0;
        if (file != null) {
            if (file.isFile()) {
                count = file.length();
            } else {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be read, which counts as
                // empty.
                int size = files == null ? 0 : files.length;
                for (int i = 0; i < size; i++) {
                    if (files[i].isDirectory()) {
                        count = count + getFileSize(files[i]);
                    } else {
                        count = count + files[i].length();
                    }
                }
            }
        }
        return count;
    }


    /**
     * 追加字符串到文件末尾
     *
     * @param file
     * @param content
     */
    public static void appendFile(File file, String content) throws Exception {

        // Opening FileWriter with append set to true keeps the existing content, and each line of
        // content is added after it followed by the platform line separator, so even content
        // without a trailing newline ends with one.
        if (!file.exists()) {
            FileUtil.createFileWithParents(file);
        }

        BufferedWriter bw = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new StringReader(content));
            bw = new BufferedWriter(new FileWriter(file, true));
            String line = null;
            while ((line = br.readLine()) != null) {
                bw.append(line);
                bw.newLine();
            }
            // Flushed explicitly before the close in finally; write errors propagate to the caller
            // through the rethrow below.
            bw.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 重命名文件
     *
     * @param oldName 原先文件名
     * @param newName 重命名
     * @return
     */
    public static boolean renameFile(String oldName, String newName) {
        // newName is taken as a bare name inside oldName's directory, not as a full path:
        // "/a/b.txt" and "c.txt" give "/a/c.txt". With no parent, newName resolves against the
        // working directory. The result is renameTo's boolean.
        File f = new File(oldName);
        if (f.getParent() == null) {
            return f.renameTo(new File(newName));
        } else {
            return f.renameTo(new File(f.getParent(), newName));
        }
    }

    /**
     * 檔案不存在時才命名
     *
     * @param oldName
     * @param newName
     * @return
     */
    public static boolean renameIfTargetAbsent(String oldName, String newName) {
        File targetFile = new File(oldName);
        File redownload = new File(newName);
        // Returns false without attempting the rename when a file already exists at newName; both
        // arguments are full paths here, unlike renameFile.
        if (redownload.exists()) {
            return false;
        } else {
            return targetFile.renameTo(redownload);
        }
    }

    /**
     * 复制单个文件<br>
     *
     * @param oldFile File 原文件
     * @param newFile File 复制后文件
     * @return boolean
     */
    public static boolean copyFile(File oldFile, File newFile) {
        // Copies bytes in 5 KB chunks; FileOutputStream creates or truncates newFile but does not
        // create its directories. The result is true only after the full copy has been flushed;
        // any exception, such as a missing source, leaves it false.
        boolean isCopy = false;
        int byteread = 0; // 读取的字节数
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(oldFile);
            bis = new BufferedInputStream(fis);
            fos = new FileOutputStream(newFile);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024 * 5];

            while ((byteread = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, byteread);
            }
            bos.flush();
            isCopy = true;
        } catch (Exception e) {
        } finally {
            try {
                // Buffered wrappers are closed before the raw streams; any exception while closing
                // is ignored and does not change the result.
                bis.close();
                bos.close();
                fos.close();
                fis.close();
            } catch (Exception e) {
            }
        }

        return isCopy;
    }

    /**
     * 将输入流里的内容拷贝到文件中
     *
     * @param oldFile
     * @param newFile
     * @return
     */
    public static boolean copyStreamToFile(InputStream oldFile, File newFile) {
        // Same copy as copyFile but reading from the caller's stream, which is closed in finally
        // as well, so that stream cannot be reused after this call.
        boolean isCopy = false;
        int byteread = 0; // 读取的字节数
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(oldFile);
            fos = new FileOutputStream(newFile);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024 * 5];

            while ((byteread = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, byteread);
            }
            bos.flush();
            isCopy = true;
        } catch (Exception e) {
        } finally {
            try {
                bis.close();
                bos.close();
                fos.close();
                oldFile.close();
            } catch (Exception e) {
            }
        }

        return isCopy;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径  如：c:/fqf.txt
     * @param newPath String 复制后路径  如：f:/fqf.txt
     * @return boolean
     */
    private static boolean copyFileSimple(String oldPath, String newPath) {
        // Creates the target and its parent directories when missing, then copies in 1444-byte
        // chunks, printing the running byte total after each chunk, such as 1444, then 2888.
        boolean isCopy = false;
        try {
            File newF = new File(oldPath);
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                createFileWithParents(newFile);
            }
            if (newF.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1444];
                int length;
                int bytesum = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    bytesum += length; //字节数 oldPath.txt文件和newPath.txt文件大小一样
                    System.out.println(bytesum);
                    fs.write(buffer, 0, length);
                }
                }
            }
            // This is true even when the source does not exist, because the copy is only skipped.
            // Both streams are closed by the try block.
            isCopy = true;
        } catch (Exception e) {
        }

        return isCopy;
    }

    /**
     * Public entry point; delegates unchanged to copyDirectoryContents.
     */
    public static boolean copyDirectory(String sourceDir, String targetDir) {
        return copyDirectoryContents(sourceDir, targetDir);
    }

    /**
     * 复制整个文件夹内容
     *
     * @param sourceDir String 原文件路径 如：c:/fqf
     * @param targetDir String 复制后路径 如：f:/fqf/ff
     * @return boolean
     */
    private static boolean copyDirectoryContents(String sourceDir, String targetDir) {
        // Creates targetDir, copies each plain file of sourceDir into it in 5 KB chunks, and
        // recurses into each subdirectory; a false result from a subdirectory stops the walk and
        // returns false. If sourceDir cannot be listed, list returns null and the resulting
        // exception is caught, also giving false.
        boolean isCopy = false;
        try {
            (new File(targetDir)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            String[] file = (new File(sourceDir)).list();
            File temp = null;

            for (int i = 0; i < file.length; i++) {
                // Avoids a doubled separator: "/a/" plus "x" and "/a" plus "x" both give "/a/x".
                if (sourceDir.endsWith(File.separator)) {
                    temp = new File(sourceDir + file[i]);
                } else {
                    temp = new File(sourceDir + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    try (FileInputStream input = new FileInputStream(temp);
                         FileOutputStream output = new FileOutputStream(targetDir + "/" + (temp.getName()).toString())) {
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    }
                }
                // Both checks test the same entry, so a path that is neither a file nor a
                // directory is skipped; target files and recursive paths are built with "/" rather
                // than File.separator.
                if (temp.isDirectory()) {//如果是子文件夹
                    if (!copyDirectoryContents(sourceDir + "/" + file[i], targetDir + "/" + file[i]))
                        return false;
                }
            }
            isCopy = true;
        } catch (Exception e) {

        }

        return isCopy;
    }


    /**
     * 复制文件/文件夹
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径  如：f:/fqf/ff
     * @return boolean
     */
    public static boolean copyPath(String oldPath, String newPath) {
        // Directories are copied content by content into newPath; anything else, including a path
        // that does not exist, goes to copyFileSimple.
        boolean isCopy = false;
        File oldFile = new File(oldPath);
        if (oldFile.isDirectory()) {
            isCopy = copyDirectoryContents(oldPath, newPath);
        } else {
            isCopy = copyFileSimple(oldPath, newPath);
        }
        return isCopy;
    }

    /**
     * 删除文件/文件夹
     *
     * @param filePathAndName String 文件路径及名称 如c:/fqf.txt
     * @return boolean
     */
    public static boolean deletePath(String filePathAndName) {

        File f = new File(filePathAndName);

        // A path that does not exist counts as already deleted and returns true.
        if (!f.exists()) {
            return true;
        }

        if (f.isDirectory()) {
            return deleteDirectoryTree(filePathAndName);
        } else {
            return deleteFileQuietly(filePathAndName);
        }

    }

    /**
     * 删除文件
     *
     * @param filePathAndName String 文件路径及名称 如c:/fqf.txt
     * @return boolean
     */
    private static boolean deleteFileQuietly(String filePathAndName) {
        boolean isDel = false;
        try {
            File delFile = new File(filePathAndName);
            // File.delete reports failure by returning false, not by throwing, so its result
            // is what is returned.
            isDel = delFile.delete();
        } catch (Exception e) {
        }
        return isDel;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath String 文件夹路径及名称 如c:/fqf
     * @return boolean
     */
    private static boolean deleteDirectoryTree(String folderPath) {
        // emptyDirectory runs first because File.delete only removes an empty directory; the
        // result reflects only the final delete of folderPath itself.
        boolean isDel = false;
        try {
            emptyDirectory(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            File delFile = new File(filePath);
            isDel = delFile.delete(); //删除空文件夹
        } catch (Exception e) {
        }
        return isDel;
    }

    /**
     * 删除文件夹下所有文件和子文件夹
     *
     * @param folderPath String
     * @return boolean
     */
    public static boolean emptyDirectory(String folderPath) {
        // Returns true whenever folderPath is an existing directory, whether or not each deletion
        // inside it succeeded, and false otherwise. Files are deleted directly; each subdirectory
        // is emptied and then removed through deleteDirectoryTree.
        boolean isCleared = false;
        File dirFile = new File(folderPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            String[] file = (dirFile).list();
            isCleared = true;
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                if (folderPath.endsWith(File.separator)) {
                    temp = new File(folderPath + file[i]);
                } else {
                    temp = new File(folderPath + File.separator + file[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    emptyDirectory(folderPath + "/" + file[i]); //删除文件夹下所有内容
                    // deleteDirectoryTree empties the subdirectory again before deleting it, so
                    // this second pass normally finds nothing left.
                    deleteDirectoryTree(folderPath + "/" + file[i]); //删除文件夹
                    // Also set after a subdirectory was handled.
                    isCleared = true;
                }
            }
        }

        return isCleared;
    }

    /**
     * 删除文件/文件夹
     *
     * @param filePath
     * @return
     */
    public static boolean removeFileOrDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // Unlike deletePath, a path that does not exist returns false here.
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(filePath);
        } else {
            return deleteDirectoryRecursively(filePath);
        }

    }

    /**
     * 删除单个文件
     * deleteSingleFile
     *
     * @param
     * @return 单个文件删除是否成功
     */

    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        // Directories and missing paths both return false without deleting anything.
        return false;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param
     * @return 目录删除是否成功
     */

    public static boolean deleteDirectoryRecursively(String filePath) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // flag holds the result of the latest child deletion; the first failure breaks the loop
        // and returns false, leaving later entries and the directory itself in place.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } //删除子目录
            else {
                flag = deleteDirectoryRecursively(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除目录下的所有文件
     *
     * @param
     * @return
     */
    public static boolean clearDirectoryContents(String filePath) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Same walk as deleteDirectoryRecursively, but dirFile itself is kept. An empty directory
        // returns true; the first failed child deletion stops the loop and returns false.
        boolean isCleared = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                isCleared = deleteSingleFile(files[i].getAbsolutePath());
                if (!isCleared) {
                    break;
                }
            } //删除子目录
            else {
                isCleared = deleteDirectoryRecursively(files[i].getAbsolutePath());
                if (!isCleared) {
                    break;
                }
            }
        }

        if (!isCleared)
            return false;

        return true;
    }

    /**
     * @param inputStream 数据流
     * @param file        文件
     * @return void 返回类型
     * @Description: 把流输出到文件里
     */
    public static void writeStreamToFile(InputStream inputStream, File file)
            throws IOException {
        // Any existing file is deleted and recreated empty; createNewFile throws IOException when
        // the parent directory is missing.
        if (file.exists())
            file.delete();

        file.createNewFile();
        FileOutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4 * 1024];
            int n = 0;
            // Copies 4 KB chunks until read returns -1; the caller's stream is left open.
            while ((n = inputStream.read(buffer)) >= 0) {
                output.write(buffer, 0, n);
            }
        } finally {
            output.flush();

            try {
                // sync forces the written bytes to the storage device before close; a failure to
                // sync is ignored, and flush and close still run when copying throws.
                output.getFD().sync();
            } catch (IOException e) {
            }
            output.close();
        }
    }

    /**
     * @param inputStream 输入流
     * @param path        文件路径
     * @Description:把流保存成文件，会先保存成临时文件，再重命名
     */
    public static void saveStreamAtomically(InputStream inputStream,
                                            String path) throws IOException {
        // Writes to path + ".tmp" first; the target only changes on the rename. A failed
        // rename throws IOException.
        File fileTemp = new File(path + ".tmp");
        writeStreamToFile(inputStream, fileTemp);
        // On a failed rename the .tmp file stays on disk.
        if (!fileTemp.renameTo(new File(path))) {
            throw new IOException("rename failed: " + fileTemp.getPath());
        }
    }


    /**
     * 删除过期的文件
     *
     * @param filepath     文件所在目录
     * @param earliestTime 文件超时时间
     */
    public static void deleteFilesOlderThan(String filepath, long earliestTime) {
        // earliestTime is a maximum age in milliseconds, not a timestamp. With now at 10,000,000,
        // a lastModified of 9,000,000 and earliestTime 600,000, the age of 1,000,000 exceeds the
        // limit and the entry is deleted. Only direct children are checked, and number counts
        // delete attempts, not successes.
        final long now = System.currentTimeMillis();
        File file = new File(filepath);
        int number = 0;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    final long lastModified = child.lastModified();
                    if (now - lastModified > earliestTime) {
                        child.delete();
                        number++;
                    }
                }
            }
        }
        if (number > 0)
            System.out.println("delete old files:" + number);
    }

    /**
     * 保证父目录存在。如果不存在，则新建。
     *
     * @param path
     * @return
     */
    public static File ensureParentDirectory(String path) {
        File f = new File(path);
        // The parent is found from the last separator of the absolute path; an index of 0, as for
        // a file at the filesystem root, means there is no parent to make.
        int index = f.getAbsolutePath().lastIndexOf(File.separator);
        if (index > 0) {
            File parentFile = new File(f.getAbsolutePath().substring(0, index));
            if (!parentFile.exists()) {
                // mkdirs already creates missing ancestors, so the recursive call repeats that
                // work one level at a time. The returned File is for path itself, which is never
                // created here.
                ensureParentDirectory(parentFile.getPath());
                parentFile.mkdirs();
            }
        }
        return f;
    }


    /**
     * Accepts files by name suffix and rejects every directory. A non-null includeSuffixes decides
     * alone: a name ending with one of them is accepted and anything else rejected, so an empty
     * include array rejects everything and excludeSuffixes is ignored. Otherwise a non-null
     * excludeSuffixes rejects matching names and accepts the rest, and with both null every file
     * is accepted. With include {".jpg"}, "a.jpg" passes and "a.png" does not.
     */
    public static class SpaceFileFilter implements FileFilter {

        private String[] includeSuffixes;
        private String[] excludeSuffixes;

        public SpaceFileFilter(String[] includeSuffixes, String[] excludeSuffixes) {
            this.includeSuffixes = includeSuffixes;
            this.excludeSuffixes = excludeSuffixes;
        }

        @Override
        public boolean accept(File pathname) {

            boolean isAccept = false;

            if (pathname.isDirectory()) {
                return isAccept;
            }

            String name = pathname.getName();

            if (includeSuffixes != null) {
                for (String suffix : includeSuffixes) {

                    if (name.endsWith(suffix)) {
                        return true;
                    }
                }
            }
            else if (excludeSuffixes != null) {
                for (String suffix : excludeSuffixes) {
                    if (name.endsWith(suffix)) {
                        return false;
                    }
                }
                return true;
            }
            else {
                return true;
            }
            return isAccept;
        }

    }

    /**
     * A missing path or a non-directory gives an empty list. Matches directly in filepath come
     * first, followed by matches from each subdirectory in listing order when searchSubDirs is
     * true. The filter never accepts directories, so they are reached only through this recursion.
     */
    public static List<File> listFilesFiltered(String filepath, String[] includeSuffixes, String[] excludeSuffixes, boolean searchSubDirs) {

        List<File> files = new ArrayList<>();

        File f = new File(filepath);

        if (!f.exists() || !f.isDirectory()) {
            return files;
        }

        SpaceFileFilter filter = new SpaceFileFilter(includeSuffixes, excludeSuffixes);

        files.addAll(Arrays.asList(f.listFiles(filter)));

        if (searchSubDirs) {
            for (File subDir : f.listFiles()) {
                if (subDir.isDirectory()) {
                    files.addAll(listFilesFiltered(subDir.getAbsolutePath(), includeSuffixes, excludeSuffixes, searchSubDirs));
                }
            }
        }

        return files;

    }


}
