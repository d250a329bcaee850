// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): what one crop/transcode
// job is given: input and output, crop box, output size, time window and quality.
package com.aliyun.crop.struct;

import android.graphics.Rect;

import com.aliyun.common.project.MediaType;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

public class CropParam {
    private String inputPath;
    private String outputPath;
    private int outputWidth;
    private int outputHeight;
    private Rect cropRect;
    private long startTime;
    private long endTime;
    private ScaleMode scaleMode;
    private VideoQuality quality;
    private int frameRate;
    private MediaType mediaType;

    public String getInputPath() { return inputPath; }
    public void setInputPath(String inputPath) { this.inputPath = inputPath; }
    public String getOutputPath() { return outputPath; }
    public void setOutputPath(String outputPath) { this.outputPath = outputPath; }
    public int getOutputWidth() { return outputWidth; }
    public void setOutputWidth(int outputWidth) { this.outputWidth = outputWidth; }
    public int getOutputHeight() { return outputHeight; }
    public void setOutputHeight(int outputHeight) { this.outputHeight = outputHeight; }
    public Rect getCropRect() { return cropRect; }
    public void setCropRect(Rect cropRect) { this.cropRect = cropRect; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public ScaleMode getScaleMode() { return scaleMode; }
    public void setScaleMode(ScaleMode scaleMode) { this.scaleMode = scaleMode; }
    public VideoQuality getQuality() { return quality; }
    public void setQuality(VideoQuality quality) { this.quality = quality; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public MediaType getMediaType() { return mediaType; }
    public void setMediaType(MediaType mediaType) { this.mediaType = mediaType; }
}
