// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): draws pasters, subtitles,
// captions and the watermark over the edited video.
package com.aliyun.qupai.editor;

import android.graphics.Bitmap;

import com.aliyun.struct.effect.EffectCaption;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.effect.EffectText;

public interface AliyunPasterRender {
    void setDisplaySize(int width, int height);

    void setOnPasterResumeAndSave(OnPasterResumeAndSave listener);

    int addSubtitle(Bitmap bitmap, EffectText text);

    int addEffectPaster(EffectPaster effectPaster);

    int setEffectWaterMark(EffectImage image);

    int addCaptionPaster(Bitmap bitmap, EffectCaption effectCaption);

    void removePaster(EffectPaster paster);

    void hidePaster(EffectPaster paster);

    void showPaster(EffectPaster paster);

    void showTextPaster(Bitmap bitmap, EffectText effectText);

    void showCaptionPaster(Bitmap bitmap, EffectCaption effectCaption);

    int getVideoWidth();

    int getVideoHeight();
}
