/*
 * Adapts the AliyunPasterRender interface to a single PlayerControl, forwarding each call's
 * arguments to the matching control method. The add and watermark calls return the control's
 * native result after AliyunErrorCodeInternal translates it. The remove, show, hide and sizing
 * calls return nothing, so their outcome does not reach the caller. Video width and height are
 * read from the control on every call rather than cached.
 */
package com.aliyun.qupai.editor.impl;

import android.graphics.Bitmap;

import com.aliyun.querrorcode.AliyunErrorCodeInternal;
import com.aliyun.qupai.editor.AliyunPasterRender;
import com.aliyun.qupai.editor.OnPasterResumeAndSave;
import com.aliyun.struct.effect.EffectCaption;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.effect.EffectText;

class AliyunPasterRenderToLocal implements AliyunPasterRender {
    /**
     * This control must be non-null: the constructor does not check it, and every method
     * dereferences it.
     */
    private final PlayerControl player;

    AliyunPasterRenderToLocal(PlayerControl player) {
        this.player = player;
    }

    @Override
    public void setDisplaySize(int width, int height) {
        player.setPasterDisplaySize(width, height);
    }

    @Override
    public void setOnPasterResumeAndSave(OnPasterResumeAndSave listener) {
        player.setOnPasterResumeAndSave(listener);
    }

    @Override
    public int addSubtitle(Bitmap bitmap, EffectText text) {
        // Each add call returns the translated code, so the caller can tell a rejected subtitle
        // from a success without dealing with native values.
        return AliyunErrorCodeInternal.getErrorByNative(player.addSubtitle(bitmap, text));
    }

    @Override
    public int addEffectPaster(EffectPaster effectPaster) {
        return AliyunErrorCodeInternal.getErrorByNative(player.addEffectPaster(effectPaster));
    }

    @Override
	public int setEffectWaterMark(EffectImage image) {
        return AliyunErrorCodeInternal.getErrorByNative(player.setEffectWaterMark(image));
    }

    @Override
    public int addCaptionPaster(Bitmap bitmap, EffectCaption effectCaption) {
        return AliyunErrorCodeInternal.getErrorByNative(player.addCaptionPaster(bitmap, effectCaption));
    }

    @Override
    public void removePaster(EffectPaster pasterId) {
        // Removal and showing take the EffectPaster object itself, even though the parameter is
        // named pasterId.
        player.removePaster(pasterId);
    }

    @Override
    public void hidePaster(EffectPaster paster) {
        player.hidePaster(paster);
    }

    @Override
    public void showPaster(EffectPaster pasterId) {
        player.showPaster(pasterId);
    }

    @Override
    public void showTextPaster(Bitmap bitmap, EffectText effectText) {
        player.showTextPaster(bitmap, effectText);
    }

    @Override
    public void showCaptionPaster(Bitmap bitmap, EffectCaption effectCaption) {
        player.showCaptionPaster(bitmap, effectCaption);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }
}
