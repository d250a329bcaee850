/*
 * Exports the edited project to a file by delegating to a PlayerControl. Tail-watermark settings
 * are kept in one TailWatermark object that is pushed to the control after each change.
 * startCompose passes the output path and callback through and maps the native return code to an
 * SDK error code, while cancel stops composing. Starting and cancelling also queue debug log
 * events with codes 3011 and 3012, but only when a logger and its LogService both exist.
 */
package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.common.project.TailWatermark;
import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.AliyunLoggerManager;
import com.aliyun.log.core.LogService;
import com.aliyun.querrorcode.AliyunErrorCodeInternal;
import com.aliyun.qupai.editor.AliyunIExporter;
import com.aliyun.qupai.editor.OnComposeCallback;

import java.util.HashMap;
import java.util.Map;

class AliyunExporter implements AliyunIExporter {

    /***********************************************
     * MARK - Fields
     **********************************************/
    /**
     * 控制接口
     */
    private PlayerControl mPlayerControl;

    /**
     * 片尾水印，内嵌水印对象
     */
    private TailWatermark mTailWatermark;

    /***********************************************
     * MARK - 构造方法
     **********************************************/

    public AliyunExporter(PlayerControl playerControl, Context context) {
        // Every method below calls this control without a null check, so it must be non-null.
        this.mPlayerControl = playerControl;
    }

    /**********************************************
     * MARK - 设置片尾水印方法
     **********************************************/

    /**
     * 设置片尾水印
     *
     * @param imgPath 水印图片路径
     * @param sizeX   显示的宽度
     * @param sizeY   显示的高度
     * @param posX    显示的位置x
     * @param posY    显示的位置y
     */
    @Override
    public void setTailWatermark(String imgPath, float sizeX, float sizeY, float posX, float posY) {
        // The same TailWatermark instance is reused across calls, so each call overwrites the
        // fields of whatever object is stored, including one passed in through the other overload.
        if (mTailWatermark == null) {
            mTailWatermark = new TailWatermark();
        }
        mTailWatermark.setImgPath(imgPath);
        mTailWatermark.setSizeX(sizeX);
        mTailWatermark.setSizeY(sizeY);
        mTailWatermark.setPosX(posX);
        mTailWatermark.setPosY(posY);
        // The control gets the object again after each change, so the new values reach it.
        mPlayerControl.setTailWatermark(mTailWatermark);
    }

    /**
     * 设置片尾水印
     *
     * @param tailWatermark {@link TailWatermark}
     */
    @Override
    public void setTailWatermark(TailWatermark tailWatermark) {
        // Keeps the caller's object, so a later call to the five-argument overload changes the
        // fields of this caller-owned instance.
        mTailWatermark = tailWatermark;
        mPlayerControl.setTailWatermark(mTailWatermark);
    }

    /**
     * 取消片尾水印
     */
    @Override
    public void clearTailWatermark() {
        // Only the control is cleared; mTailWatermark keeps its last object, so the five-argument
        // overload later edits and pushes that same object again.
        mPlayerControl.setTailWatermark(null);
    }

    @Override
    public int startCompose(final String outputFile, OnComposeCallback callback) {
        // The log event is queued before composing starts, so it is queued even when compose
        // returns an error.
        captureStartComposeLog(outputFile);
        // AliyunErrorCodeInternal turns the native result of compose into the code returned to the
        // caller.
        return AliyunErrorCodeInternal.getErrorByNative(this.mPlayerControl.compose(outputFile, callback));
    }

    /**
     * [性能打点]开始合成
     *
     * @param outputFile 合成输出路径
     */
    private void captureStartComposeLog(final String outputFile) {
        // The logger is looked up under the AliyunEditor class name, not this class, so these
        // events go to the editor's logger; if none is registered, nothing is logged.
        AliyunLogger    logger     = AliyunLoggerManager.getLogger(AliyunEditor.class.getName());
        // The anonymous Runnable can only capture a final variable, so the logger is copied into
        // one.
        final AliyunLogger finalLogger = logger;
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                // The event map is built and pushed inside the Runnable that the LogService is
                // given to execute, not by the caller.
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        //合成过程
                        Map<String, String> eventMap = new HashMap<String, String>();
                        // The output path is the event's only field, stored under the key "rp".
                        eventMap.put("rp", outputFile);
                        finalLogger.pushLog(eventMap, "debug", "svideo_pro", "edit", 3011);
                    }
                });
            }
        }
    }

    @Override
    public void cancel() {
        // The control is told to cancel before the cancel event is queued.
        mPlayerControl.cancelCompose();
        cancelComposeLog();
    }

    /**
     * [性能打点]取消合成
     */
    private void cancelComposeLog() {
        AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunEditor.class.getName());
        final AliyunLogger finalLogger = logger;
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The cancel event carries no fields, so a null map is passed.
                        finalLogger.pushLog(null, "debug", "svideo_pro", "edit", 3012);
                    }
                });
            }
        }
    }
}
