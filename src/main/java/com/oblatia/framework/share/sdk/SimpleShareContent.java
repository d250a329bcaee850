package com.oblatia.framework.share.sdk;

import android.text.TextUtils;

import com.oblatia.framework.share.sdk.media.MediaType;
import com.oblatia.framework.share.sdk.media.MeetyouediaObject;
import com.oblatia.framework.share.sdk.media.QuavolixEmoji;
import com.oblatia.framework.share.sdk.media.QuavolixImage;
import com.oblatia.framework.share.sdk.media.QuavolixMiniProgram;
import com.oblatia.framework.share.sdk.media.QuavolixMusic;
import com.oblatia.framework.share.sdk.media.QuavolixVideo;

/**
 * A share's content read the way a platform needs it: title, description, target URL, the media
 * object by kind and the size limits of the platform messages.
 */
public class SimpleShareContent {
    private String title;
    private String description;
    private String targetUrl;
    private final String filePath;
    private final MeetyouediaObject media;

    public SimpleShareContent(ShareContent content) {
        this.title = content.mTitle;
        this.description = content.mText;
        this.targetUrl = content.mTargetUrl;
        this.filePath = content.mFilePath;
        this.media = content.mediaObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public MeetyouediaObject getMedia() {
        return media;
    }

    /**
     * The URL used when a web page share has none: the image's URL, else empty.
     */
    public String getDefaultUrl() {
        QuavolixImage image = getImage();
        return image != null && image.isUrlMedia() ? image.toUrl() : "";
    }

    public String getDefaultTitle() {
        return TextUtils.isEmpty(title) ? "分享" : title;
    }

    /**
     * The image of the share: the media itself, or the thumbnail of another kind of media.
     */
    public QuavolixImage getImage() {
        if (media instanceof QuavolixImage) {
            return (QuavolixImage) media;
        } else if (media instanceof QuavolixVideo) {
            return ((QuavolixVideo) media).getThumbImage();
        } else if (media instanceof QuavolixMusic) {
            return ((QuavolixMusic) media).getThumbImage();
        } else if (media instanceof QuavolixMiniProgram) {
            return ((QuavolixMiniProgram) media).getThumb();
        } else if (media instanceof QuavolixEmoji) {
            return ((QuavolixEmoji) media).getImage();
        }
        return null;
    }

    public QuavolixVideo getVideo() {
        return media instanceof QuavolixVideo ? (QuavolixVideo) media : null;
    }

    public QuavolixMusic getMusic() {
        return media instanceof QuavolixMusic ? (QuavolixMusic) media : null;
    }

    public QuavolixEmoji getEmoji() {
        return media instanceof QuavolixEmoji ? (QuavolixEmoji) media : null;
    }

    /**
     * The message style: 1 text, 2 image, 3 text with image or web page, 4 music, 5 video,
     * 6 file, 7 emoji.
     */
    public int getMediaType() {
        if (media == null) {
            return TextUtils.isEmpty(filePath) ? 1 : 6;
        }
        MediaType type = media.getMediaType();
        if (media instanceof QuavolixEmoji) {
            return 7;
        } else if (type == MediaType.MUSIC) {
            return 4;
        } else if (type == MediaType.VEDIO) {
            return 5;
        } else if (type == MediaType.IMAGE) {
            return TextUtils.isEmpty(description) && TextUtils.isEmpty(targetUrl) ? 2 : 3;
        }
        return 3;
    }

    public int getThumbMaxSize() {
        return 32 * 1024;
    }

    public int getImageMaxSize() {
        return 10 * 1024 * 1024;
    }

    public int getTitleMaxBytes() {
        return 512;
    }

    public int getDescriptionMaxBytes() {
        return 1024;
    }
}
