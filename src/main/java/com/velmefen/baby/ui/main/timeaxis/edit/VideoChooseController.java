/*
 * Keeps one shared, in-memory list of local videos read from the external MediaStore video table,
 * along with the user's current video selection. init must run once on the main thread. It
 * registers a ContentObserver on the video tables and starts the first load. After that, every
 * media change the observer reports triggers a reload unless one is already running or observing
 * is paused. Each load queries the table and drops rows whose file no longer exists on an IO task,
 * then replaces videoList when the task finishes. The loading flag is shared by init, the observer
 * and the finish callback so that reloads do not overlap.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoChooseController<T extends PhotoModel> {

    private Context context;
    private boolean initialized = false;
    private boolean loading = false;
    private ContentResolver resolver = null;
    private Uri internalUri;
    private Uri externalUri;
    public boolean timeFromFile ;
    private List<T> videoList = new ArrayList<T>();
    private List<T> selectedList = new ArrayList<T>();
    private LongSparseArray<T> idMap = new LongSparseArray<T>();

    private ContentObserver observer;
    private boolean observerPaused = false;
    private final long minDuration;
    private final long maxDuration;

    /**
     * Holder idiom: the static instance is created when Holder is first used, which is the first
     * getInstance call.
     */
    static class Holder {
        static VideoChooseController instance = new VideoChooseController();
    }

    /**
     * Duration bounds in milliseconds for queryMediaStore. The check is strict on both sides, so a
     * 0 ms video passes (0 > -1) and a video of exactly 600000 ms (10 minutes) is left out.
     */
    public VideoChooseController(){
        minDuration = -1;
        maxDuration = 10*60*1000;

    }


    /**
     * The context argument is ignored and the same instance is returned; init(Context) must still
     * be called before loading.
     */
    public static VideoChooseController getInstance(Context context) {
        return Holder.instance;
    }

    public static VideoChooseController getInstance() {
        return Holder.instance;
    }

    public interface OnResultListener {
        public void onLoaded();
    }

    /**
     * The main-thread check matters because registerObservers builds a Handler with no arguments.
     * Such a Handler binds to the calling thread's Looper, and that thread is where observer
     * callbacks are delivered. The initialized flag makes later calls do nothing, so the context
     * and observers are set only once.
     */
    public void init(Context context){
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw new RuntimeException("PhotoController must init at Main Thread");
        }

        if(!initialized){
            initialized = true;
            this.context = context;
            externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            internalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            registerObservers();
            loadInitialVideos();
        }
    }

    /**
     * Skips the load if one is already running or videos are already cached. Otherwise it sets
     * loading first so observer callbacks do not start a second load.
     */
    private void loadInitialVideos(){
        if(!loading){
            if(videoList.isEmpty()){
                loading = true;
                loadVideos(null);
            }
        }
    }

    /**
     * Both onChange overloads do the same thing, so the reload runs whichever one the platform
     * calls. Both the external and internal video URIs are watched with descendants included,
     * although loads only query the external one. Any failure here is printed and swallowed,
     * leaving observer or resolver unset.
     */
    private void registerObservers(){
        try {
            observer = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    if(!loading && !observerPaused){
                        loading = true;
                        loadVideos(null);
                    }
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    if(!loading && !observerPaused){
                        loading = true;
                        loadVideos(null);
                    }
                }
            };
            resolver = context.getContentResolver();
            resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,true, observer);
            resolver.registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI,true, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Work is split across two threads. onExcute runs the query off the main thread. onFinish
     * swaps the results into videoList and calls the listener before it clears the loading flag.
     */
    public void loadVideos(final OnResultListener listener){

        ThreadUtil.addTaskForIoMsg(context, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                List<VideoChooseModel>  videoModes = getLocalVideos();
                if(videoModes != null && videoModes.size() > 0){
                    try{// 根据videoMode 查video  ，筛除没有的文件
                        // After remove(i) the next element shifts down into index i, so i-- makes
                        // the loop check it again. For [a (missing), b], a is removed, i goes from
                        // 0 to -1 and back to 0, and b is then checked.
                        for (int i = 0; i <videoModes.size(); i++) {
                            File file = new File(videoModes.get(i).getVideo_url());
                            if(!file.exists()){
                                videoModes.remove(i);
                                i--;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return videoModes;
            }

            @Override
            public void onFinish(Object result) {
                // getLocalVideos always returns a list, possibly empty. So a load whose query
                // failed clears videoList instead of keeping the old entries.
                if (result != null) {
                    List<VideoChooseModel> data = (List<VideoChooseModel>) result;
                    videoList.clear();
                    videoList.addAll((List<T>)data);
                    if (listener != null) {
                        listener.onLoaded();
                    }
                    loading = false;
                }

                if(selectedList == null){
                    selectedList = new ArrayList<T>();
                }
            }
        });


    }

    /**
     * Any exception from the query is printed, and the empty list is returned.
     */
    private List<VideoChooseModel> getLocalVideos(){
        List<VideoChooseModel> pubModels = new ArrayList<VideoChooseModel>();
        List<VideoChooseModel> tmpPubModels;

        try {
            tmpPubModels = queryMediaStore();
            pubModels.addAll(tmpPubModels);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pubModels;
    }

    /**
     * Rows come from the external table only, newest DATE_MODIFIED first. A null cursor yields an
     * empty list.
     */
    private List<VideoChooseModel> queryMediaStore() {
        ArrayList<VideoChooseModel> videoModels = new ArrayList<>();

        Cursor cursor = resolver.query(externalUri, null,null,null, MediaStore.Video.Media.DATE_MODIFIED + " desc");

        if (null == cursor) {
            return videoModels;
        }
        while (cursor.moveToNext()) {
            try {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String Url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));


                // The file path is passed as both the thumbnail and the video URL, which is why
                // the adapter can fall back to the path for display.
                VideoChooseModel localPhotoModel = new VideoChooseModel(id,0l,"",Url,false,Url,duration,size);
                localPhotoModel.setHeight(height);
                localPhotoModel.setWidth(width);
                long time;
                time =  cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                // A row with no modification date takes its time from the file instead, and the
                // public timeFromFile flag is set to record this.
                if(time == 0){
                    time = getFileTime(Url);
                    timeFromFile = true;
                }
                localPhotoModel.setTime(time);


                if (duration > minDuration && duration < maxDuration) {
                    // Duplicate detection relies on VideoChooseModel's equals. It also makes each
                    // add cost a scan of the whole list.
                    if(videoModels.indexOf(localPhotoModel) == -1){// 判断是否已存在
                        videoModels.add(localPhotoModel);
                    }
                }

                // The try/catch is per row, so a row with a missing column or bad value is skipped
                // and the loop moves on to the next one.
                if (cursor.isLast()) {
                    break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        cursor.close();
        return videoModels;
    }

    /**
     * An empty path gives 0. A file with no readable modification time gives the current time, so
     * a row is never left with a zero timestamp when it has a path.
     */
    private long getFileTime(String url) {
        long date = 0l;
        if(!TextUtils.isEmpty(url)){
            date = new File(url).lastModified();
            if (date == 0) {
                date = new Date().getTime();
            }
        }

        return date;
    }

    /**
     * Removes external MediaStore rows whose DATA column equals the path and returns how many rows
     * were deleted. The file on disk is left alone.
     */
    public int deleteByPath(String path){
        return resolver.delete(externalUri,
                MediaStore.Video.Media.DATA + "=?",
                new String[] {path}
        );
    }


    /**
     * Adds the model to the selection if it is absent and removes it if present. Matching uses
     * equals, so an equal but different instance counts as selected.
     */
    public void toggleSelected(T photoModel){
        int index = selectedList.indexOf(photoModel);
        if(index != -1){
            selectedList.remove(photoModel);
        }else {
            selectedList.add(photoModel);
        }
    }

    /**
     * Gives -1 when selectedList is null or the model is not in it. getSelectedCount likewise
     * treats a null list as empty.
     */
    public int indexOfSelected(PhotoModel photoModel){
        return selectedList == null ? -1 : selectedList.indexOf(photoModel);
    }

    /**
     * Both the selection list and the id map are emptied, so any lookup by id made after this
     * returns null.
     */
    public void clearSelection(){
        if(selectedList != null){
            selectedList.clear();
        }
        if(idMap != null){
            idMap.clear();
        }
    }

    public boolean isSelected(PhotoModel photoModel){
        return selectedList.indexOf(photoModel) != -1 ? true : false;
    }

    public List<T> getSelectedList(){
        return selectedList;
    }

    /**
     * String.valueOf keeps null URL fields from throwing. The first selected model whose thumbnail
     * or video URL matches, ignoring case, is returned; null means no match.
     */
    public T findSelectedByUrl(String url) {
        for (T localPhotoModel : selectedList) {
            if (String.valueOf(localPhotoModel.UrlThumbnail).equalsIgnoreCase(url) || String.valueOf(localPhotoModel.Url).equalsIgnoreCase(url)) {
                return localPhotoModel;
            }
        }
        return null;
    }

    public int getSelectedCount() {
        return selectedList == null ? 0 : selectedList.size();
    }


    public T getById(long id){
        return idMap.get(id);
    }

    /**
     * True only when a non-null model is stored under the id.
     */
    public boolean containsId(long id){
        return (idMap.get(id) != null) ? true : false;
    }

    public void putById(long id, T localPhotoModel){
        idMap.put(id,localPhotoModel);
    }

    public void removeById(long id){
        idMap.remove(id);
    }

    /**
     * Returns the live list. Each finished load clears it and refills it in place, so callers
     * holding it see the new contents.
     */
    public List<T> getVideoList() {
        return videoList;
    }


}
