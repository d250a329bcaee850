/*
 * Wraps a native preview handle and applies beauty, sticker, image and effect changes to it. Until
 * setHandle receives a value other than -1, beauty settings are only stored, and stickers and
 * images are queued by view id. setHandle then pushes the stored beauty state and replays both
 * queues into the native preview before clearing them. Every native call is made while holding
 * GLCore.sReleaseLocker. The add and switch methods return -600006 when the handle is found unset
 * after the lock is taken.
 */
package com.qu.preview;

import android.graphics.Bitmap;
import android.util.Log;

import com.aliyun.common.gl.GLCore;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class AliyunRender {

    private static final int HANDLE_INVALID = -1;
    /**
     * Used by setBeautyStatus when beauty is switched on while the stored level is 0.
     */
    private static final int DEFAULT_BEAUTY_LEVEL = 3;

    private long handle = HANDLE_INVALID;
    private int beautyLevel = 0;
    private boolean isBeautyOn = true;

    /**
     * Assigning -1 only stores it; any other value triggers the replay below. A stored level of 0
     * is skipped by the first call, but setBeautyStatus still runs, so with beauty on and level 0
     * the preview gets level 3.
     */
    public void setHandle(long handle) {
        this.handle = handle;
        if (this.handle != HANDLE_INVALID) {
            if (beautyLevel != 0) {
                setBeautyLevel(beautyLevel);
            }
            setBeautyStatus(isBeautyOn);
            // Queued stickers keep only path and duration, so they are added with position, scale
            // and rotation of 0 and centered false. HashMap iteration order need not match the
            // order of the earlier addPaster calls.
            for (Entry<Integer, PasterInfo> entry : delayInitResIds.entrySet()) {
                PasterInfo pasterInfo = entry.getValue();
                synchronized (GLCore.sReleaseLocker) {
                    NativePreview.addGifView(this.handle, entry.getKey(), pasterInfo.path, 0, 0, 0, 0, 0, false, pasterInfo.duration);
                }
            }
            // Each entry is either a path or a Bitmap, depending on which addImageView overload
            // queued it; any other type is skipped.
            for (Entry<Integer, Object> entry : delayInitImageIds.entrySet()) {
                Object res = entry.getValue();
                synchronized (GLCore.sReleaseLocker) {
                    if (res instanceof String) {
                        Log.d("AliYunLog", "Native Preview addImgView, handleID = " + this.handle);
                        NativePreview.addImgView(this.handle, entry.getKey(), (String) res, 0, 0, 0, 0, 0);
                    } else if (res instanceof Bitmap) {
                        Log.d("AliYunLog", "Native Preview switchEff, handleID = " + this.handle);
                        NativePreview.addImgViewWithBm(this.handle, entry.getKey(), (Bitmap) res, 0, 0, 0, 0, 0);
                    }
                }
            }
            // Clearing after the replay keeps a later setHandle from adding the same views a
            // second time.
            delayInitResIds.clear();
            delayInitImageIds.clear();
        }
    }

    /**
     * The level is stored even when nothing is sent, so setHandle or setBeautyStatus(true) can
     * apply it later. While beauty is off, only the stored value changes.
     */
    public void setBeautyLevel(int level){
        beautyLevel = level;
        if(handle != HANDLE_INVALID && isBeautyOn) {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                // Checked again after taking the lock, so a handle reset to -1 between the outer
                // check and here is not passed to native code.
                if (handle != HANDLE_INVALID) {
                    NativePreview.toggleBeauty(handle, level);
                }
            }
        }
    }

    /**
     * Off sends level 0. On sends the stored level, or 3 when that level is 0, without changing
     * beautyLevel, so getBeautyLevel still returns 0 in that case.
     */
    public void setBeautyStatus(boolean isOn){
        isBeautyOn = isOn;
        if(handle != HANDLE_INVALID) {
            synchronized (GLCore.sReleaseLocker) {
                if (!isOn) {
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle != HANDLE_INVALID) {
                        NativePreview.toggleBeauty(handle, 0);
                    }
                } else {
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle != HANDLE_INVALID) {
                        NativePreview.toggleBeauty(handle, beautyLevel == 0 ? DEFAULT_BEAUTY_LEVEL : beautyLevel);
                    }
                }
            }
        }
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * Without a handle, the sticker is queued and 0 is returned; a second call with the same
     * viewID replaces the queued entry. With a handle, the native result is returned directly.
     */
    public int addPaster(int viewID, String path, long duration, float transX, float transY, float scaleX, float scaleY, float rotate, boolean centered) {
        if (handle == HANDLE_INVALID) {
            PasterInfo pasterInfo = new PasterInfo();
            pasterInfo.path = path;
            pasterInfo.duration = duration;
            delayInitResIds.put(viewID, pasterInfo);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addGifView, handleID = " + handle);
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }

                return NativePreview.addGifView(handle, viewID, path, transX, transY, scaleX, scaleY, rotate, centered, duration);
            }
        }
    }

    /**
     * Removes the id from both queues as well as from the native preview, so a view queued before
     * setHandle is never replayed; deleteImage does the same.
     */
    public void deletePaster(int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteView, handleID = " + handle);
            delayInitResIds.remove(viewID);
            delayInitImageIds.remove(viewID);
            if (handle != HANDLE_INVALID) {
                NativePreview.deleteView(handle, viewID);
            }
        }
    }

    public void setFace(float[] face, int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle != HANDLE_INVALID) {
                NativePreview.setFace(handle, viewID, face);
            }
        }
    }

    /**
     * The immediate path adds the image with scale .5 on both axes, while the queued path is
     * replayed by setHandle with zeros for position and scale.
     */
    public int addImageView(String imgPath, int viewID) {
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(viewID, imgPath);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addImageView, handleID = " + handle);
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }
                return NativePreview.addImgView(handle, viewID, imgPath, 0, 0, .5f, .5f, 0);
            }
        }

    }

    public int addImageView(Bitmap bmp, int viewID) {
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(viewID, bmp);
            return 0;
        }
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview addImgViewWithBmp, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return -600006;
            }
            return NativePreview.addImgViewWithBm(handle, viewID, bmp, 0, 0, .5f, .5f, 0);
        }
    }

    public void deleteImage(int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteImage, handleID = " + handle);
            delayInitResIds.remove(viewID);
            delayInitImageIds.remove(viewID);
            if (handle != HANDLE_INVALID) {
                NativePreview.deleteView(handle, viewID);
            }
        }
    }

    /**
     * Unlike the add methods, an effect switch is not queued: with no handle it returns -600006
     * and is not kept.
     */
    public int switchEff(String eff) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return -600006;
            }
            return NativePreview.switchEff(handle, eff);
        }
    }

    public void setViewFlip(int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewFlip(handle, viewID);
            }
        }
    }

    public void setViewPosition(float xPos, float yPos, int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewPosition, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewPosition(handle, viewID, xPos, yPos);
            }
        }
    }

    public void setViewRotation(float angle, int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewRotation(handle, viewID, angle);
            }
        }
    }

    public void setViewSize(float xScale, float yScale, int viewID) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewSize, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewSize(handle, viewID, xScale, yScale);
            }
        }
    }
    
    class PasterInfo {
        String path;
        long duration;
    }
    /**
     * Pending stickers and images keyed by view id. They are filled only while the handle is -1,
     * and emptied by setHandle or, one id at a time, by the delete methods.
     */
    private Map<Integer, PasterInfo> delayInitResIds = new HashMap<Integer, PasterInfo>();
    private Map<Integer, Object> delayInitImageIds = new HashMap<Integer, Object>();

}
