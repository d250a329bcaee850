/*
 * Buffers exposure records for one page as lines in a text file under the app's data directory,
 * and later hands each file's lines to a ReadExposureImp for sending. Callers first set the file
 * name from a page path and version, then record a page map, which is kept as a "page=" JSON line.
 * writeRecord appends record lines and writes a header line, such as the page line from
 * getRecordKey, only when the file did not exist yet. flushExposure and sendPendingExposures read
 * files on a background I/O task under the shared FILE_LOCK and delete each file after reading it.
 * The sending and fileExists flags carry state between a flush and the next write.
 */
package com.oblatia.ecobase.statistics.exposure;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.ReadExposureCallBack;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

public class ExposureRecordManager {

    /**
     * Appended to the parent of the files directory, so the folder is a sibling of files, not
     * inside it.
     */
    public static final String EXPOSURE_DIR_NAME= "/app_eco_exposure";
    public static final String LINE_SEPARATOR = "\n";
    /**
     * Separates the numeric key, or the word page, from the JSON on each line; ReadExposureImp
     * splits lines on it.
     */
    public static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * Passed as the line of the final callback, together with the end flag set to true.
     */
    public static final String END_MARKER = "end";
    String TAG = getClass().getSimpleName();
    Context context;
    private String pageJson;
    private String fileName;
    /**
     * Static and created lazily, so this class and ReadExposureImp share one instance.
     */
    static Gson gson ;
    /**
     * Set true on the task thread after a flush has read the file, and cleared by the next
     * writeRecord.
     */
    private boolean sending;
    /**
     * Records whether the file existed before the latest write, which decides whether the header
     * line is written; a flush clears it.
     */
    private boolean fileExists;
    /**
     * Static, so writes and reads from every instance are serialized, since instances can use the
     * same file name.
     */
    private static final Object FILE_LOCK = new Object();

    public ExposureRecordManager(Context context) {
        super();
        this.context = context;
    }

    public boolean getSending() {
        return sending;
    }

    private void setSending(boolean sending) {
        this.sending = sending;
    }

    public boolean getFileExists() {
        return fileExists;
    }

    private void setFileExists(boolean fileExists) {
        this.fileExists = fileExists;
    }

    public String getPageJson() {
        return pageJson;
    }

    /**
     * Merges into the given map the entries EcoStatisticsManager returns for its page_path, copies
     * page_path to path, and stores the result as the page line; the caller's map is changed in
     * place. A null map leaves the stored page line as it was.
     */
    public void recordPage(TreeMap<String, String> pageMap) {
        if (pageMap != null){
            String pagePath = pageMap.get("page_path");
            pageMap.putAll(EcoStatisticsManager.getInstance().getUrlParams(pagePath));
            pageMap.put("path", pagePath);
            this.pageJson = buildPageJson(pageMap);
        }
    }
    public String getFileName() {
        return fileName;
    }

    public void buildFileName(String currentPagePath, String appExposureVersion) {
        // Joined without a separator, e.g. path home and version 1 give home1, which
        // getExposureFile stores as home1.txt.
        this.fileName = currentPagePath + appExposureVersion;
    }

    public Context getContext() {
        // Falls back to the framework context when none was passed to the constructor.
        if (context == null){
            context = QuavolixFramework.getContext();
        }
        return context;
    }


    // The calls above under the names the pages use.
    public void setPageInfo(String pagePath, String version) {
        buildFileName(pagePath, version);
    }

    public void initExposure(String pagePath, String version) {
        buildFileName(pagePath, version);
    }

    public void setExposureParams(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void addExposureParams(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void setExposureMap(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void setExtendMap(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void setExtraParams(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void setPageParams(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void setPositionParams(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void setParams(TreeMap<String, String> pageMap) {
        recordPage(pageMap);
    }

    public void flush() {
        flushExposure();
    }

    /** A flush has run since the last record, so the visible items are recorded again. */
    public boolean isEnabled() {
        return getSending();
    }

    /** The file of this page exists, so a record is appended to it. */
    public boolean isRecording() {
        return getFileExists();
    }

    /** The page line that starts a new file. */
    public String getRecordKey() {
        return getPageJson();
    }

    public void addRecord(String recordJson) {
        appendRecord(recordJson);
    }

    public void saveRecord(String tipString, String recordJson) {
        writeRecord(tipString, recordJson);
    }

    public static Gson getGson() {
        if (gson == null){
            gson = new Gson();
        }
        return gson;
    }

    private String getAppDataDir() {
        // Parent of getFilesDir, that is, the app's own data directory.
        return getContext().getFilesDir().getParent();
    }

    public void appendRecord(String recordJson) {
        // Skipped until a file name is set; no header line is passed, so a file started here has
        // none.
        if (!TextUtils.isEmpty(getFileName())){
            writeRecord("", recordJson);
        }
    }

    public void writeRecord(String tipString, String recordJson) {
        // Any write after a flush clears the sending flag.
        if(getSending()) {
            setSending(false);
        }
        String fileName = getFileName();
        // Without a file name nothing is written, but the sending flag has already been cleared
        // above.
        if(TextUtils.isEmpty(fileName)) {
            return;
        }
        synchronized (FILE_LOCK) {
            try {
                File file = getExposureFile(fileName);
                // Checked before the stream is opened, because opening in append mode creates the
                // file.
                setFileExists(file.exists());
                // Append mode keeps earlier records; each call opens and closes the file.
                FileOutputStream out = new FileOutputStream(file,true);
                try {
                    // The header goes in only on the first write to a new file, e.g.
                    // page={"path":"home"} followed by the first record line.
                    if(!getFileExists() && !TextUtils.isEmpty(tipString)) {
                        out.write((tipString + LINE_SEPARATOR).getBytes());
                    }
                    out.write((recordJson + LINE_SEPARATOR).getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void flushExposure() {
        final Context context = QuavolixFramework.getContext();
        // With no file name set, no task is queued and the flags stay unchanged.
        if(TextUtils.isEmpty(getFileName())) {
            return;
        }

        // The file is read and deleted on a background I/O task; the flags change only after that,
        // on the task thread.
        ThreadUtil.addTaskForOtherIo(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // getFileName is read when the task runs, so a name set after this call but before
                // the task starts is the one read.
                readExposureFile(getFileName(),new ReadExposureImp());
                setSending(true);
                recordPage(null);
                setFileExists(false);
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * Takes the shared lock so a read cannot interleave with an append to the same file.
     */
    private void readExposureFile(String fileName,ReadExposureCallBack readExposureCallBack) {
        synchronized (FILE_LOCK) {
            readExposureFileLocked(fileName, readExposureCallBack);
        }
    }

    private void readExposureFileLocked(String fileName,ReadExposureCallBack readExposureCallBack) {
        File myfile =  getExposureFile(fileName);
        // A missing file produces no callbacks, not even the end call.
        if(myfile.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(myfile);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line;
                try {
                    while ((line = br.readLine()) != null) {
                        if(readExposureCallBack != null) {
                            readExposureCallBack.onReadFinished(line, false);
                        }
                    }
                    if(readExposureCallBack != null) {
                        // The end call tells the callback to assemble and send what it collected.
                        readExposureCallBack.onReadFinished(END_MARKER, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs in finally, so the file is also deleted after an IOException, in which
                    // case the end call was not made.
                    if(myfile.exists()) {
                        myfile.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendPendingExposures() {
        final Context context = QuavolixFramework.getContext();
        // Without network nothing is queued, and the files stay for a later call.
        if (NetWorkStatusUtils.isNetworkAvailable(context)){
            ThreadUtil.addTaskForOtherIo(context, false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    File externalStorageDirectory = new File(getAppDataDir() + EXPOSURE_DIR_NAME);
                    if(externalStorageDirectory.exists()) {
                        // Every file in the folder is read, whichever page wrote it, each with its
                        // own ReadExposureImp so that the data of different files do not mix.
                        File[] files = externalStorageDirectory.listFiles();
                        for(int i = 0;i<files.length;i++){
                            readExposureFile(files[i].getName(),new ReadExposureImp());
                        }
                    }
                    return null;
                }

                @Override
                public void onFinish(Object o) {

                }
            });
        }
    }

    public File getExposureFile(String fileName) {
        // A name like home1 becomes home1.txt; a name that already ends in txt is kept as it is.
        if(!fileName.endsWith("txt")) {
            fileName += ".txt";
        }
        File file = new File(getAppDataDir() + EXPOSURE_DIR_NAME);
        // Creates the folder on demand, so both reads and writes can call this first.
        if(!file.exists()) {
            file.mkdirs();
        }
        File myFile = new File(file + "/" + fileName);
        return myFile;
    }

    public static String buildPageJson(Map<String, String> pageMap){
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : pageMap.entrySet()){
            // Each entry becomes a string property, e.g. {path=home} gives page={"path":"home"}; a
            // TreeMap supplies keys in sorted order.
            jsonObject.addProperty(entry.getKey(), entry.getValue());
        }
        String pageJson = "page=" + jsonObject.toString();
        return pageJson;
    }
}
