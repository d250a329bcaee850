/*
 * Turns generic share content into a WeChat WXMediaMessage. The constructor copies the content
 * through the parent and keeps a mini program media object when there is one. buildMessage then
 * picks one private builder per message kind from the manually set shareType, and afterwards
 * normalizes the result: an oversized thumbnail is recompressed, long titles and descriptions are
 * cut by byte count, and an empty title gets the default. Each builder reads title, description,
 * target URL and media from parent getters, and two of them write a default target URL back
 * through setTargetUrl, so a build can change the parent's state.
 */
package com.oblatia.framework.share.sdk.weixin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.Config;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.SimpleShareContent;
import com.oblatia.framework.share.sdk.media.QuavolixEmoji;
import com.oblatia.framework.share.sdk.media.QuavolixImage;
import com.oblatia.framework.share.sdk.media.QuavolixMiniProgram;
import com.oblatia.framework.share.sdk.media.QuavolixMusic;
import com.oblatia.framework.share.sdk.media.QuavolixVideo;
import com.oblatia.framework.share.sdk.util.BitmapUtils;
import com.oblatia.framework.share.sdk.util.ContextUtil;
import com.oblatia.framework.share.sdk.util.Log;
import com.oblatia.framework.share.sdk.util.SocializeUtils;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

public class WeiXinShareContent extends SimpleShareContent {

    /**
     * Starts at -1, which matches no case in buildMessage, so buildMessage returns null until a
     * caller sets a value from 1 to 8.
     */
    public int shareType = -1;// 手动指定分享的样式，不用框架自动判断

    /**
     * Edge length in pixels, passed as both width and height when the emoji builder decodes a
     * thumbnail bitmap.
     */
    private final int thumbSize = 150;

    private QuavolixMiniProgram miniProgram;

    public WeiXinShareContent(ShareContent weiBoShareContent) {
        super(weiBoShareContent);
        // Only a QuavolixMiniProgram media object is kept. For any other media object, miniProgram
        // stays null and getMediaType falls back to the parent.
        if (weiBoShareContent.mediaObject!=null&&weiBoShareContent.mediaObject instanceof QuavolixMiniProgram){
            miniProgram = (QuavolixMiniProgram) weiBoShareContent.mediaObject;
        }
    }

    /**
     * Reports 8 whenever a mini program was captured, the same value that buildMessage routes to
     * the mini program builder.
     */
    @Override
    public int getMediaType() {
        if (miniProgram != null){
            // 小程序类型
            return 8;
        }
        return super.getMediaType();
    }

    /**
     * 负责分享内容的构建
     */
    public WXMediaMessage buildMessage() {
        WXMediaMessage msg = null;
        // Cases 1 and 3 run the same logic: with no target URL the message is plain text,
        // otherwise a webpage. Any value outside 1 to 8 leaves msg null, and null is returned
        // without any size checks.
        switch (shareType) {
            case 1:
                if(TextUtils.isEmpty(getTargetUrl())){
                    msg = buildTextMessage();
                }else {
                    msg = buildWebpageMessage();
                }
                break;
            case 2:
                msg = buildImageMessage();
                break;
            case 3:
                if(TextUtils.isEmpty(getTargetUrl())){
                    msg = buildTextMessage();
                }else {
                    msg = buildWebpageMessage();
                }
                break;
            case 4:
                msg = buildMusicMessage();
                break;
            case 5:
                msg = buildVideoMessage();
                break;
            case 6:
                msg = buildFileMessage();
                break;
            case 7:
                msg = buildEmojiMessage();
                break;
            case 8:
                msg = buildMiniProgramMessage();
                break;
        }
        // 检查大小，尺寸是否合法
        if (msg != null) {
            // Only the thumbnail size is checked here; when its byte length exceeds
            // getThumbMaxSize it is recompressed to fit that limit.
            if (msg.thumbData != null && msg.thumbData.length > getThumbMaxSize()) {
                msg.thumbData = BitmapUtils.compressBytes(msg.thumbData, getThumbMaxSize());
            }

            // A title at or above getTitleMaxBytes is cut to at most that many bytes in the
            // platform charset, never inside a character. With a limit of 10, a 12-byte ASCII title keeps its first 10 bytes.
            if (!TextUtils.isEmpty(msg.title) && msg.title.getBytes().length >= getTitleMaxBytes()) {
                msg.title = cutToBytes(msg.title, getTitleMaxBytes());
            } else if (TextUtils.isEmpty(msg.title)) {
                msg.title = getDefaultTitle();
            }

            // Cut the same way as the title, but an empty description is left empty rather than
            // replaced.
            if (!TextUtils.isEmpty(msg.description) && msg.description.getBytes().length >= getDescriptionMaxBytes()) {
                msg.description = cutToBytes(msg.description, getDescriptionMaxBytes());
            }
        }
        return msg;
    }

    /**
     * Walks the string one code point at a time and adds each code point's encoded length in the
     * platform default charset. It stops before the first code point that would push the total
     * past maxBytes, so surrogate pairs stay whole. For example, with UTF-8 and maxBytes 5, "ab中文"
     * counts 1, 1 and 3 bytes, then stops before the second Chinese character (the total would
     * reach 8), returning "ab中".
     */
    private static String cutToBytes(String s, int maxBytes) {
        int end = 0;
        int bytes = 0;
        while (end < s.length()) {
            int cp = s.codePointAt(end);
            int len = new String(Character.toChars(cp)).getBytes().length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            end += Character.charCount(cp);
        }
        return s.substring(0, end);
    }

    /**
     * Delegates unchanged to the parent. This is the fallback title used by buildMessage and by
     * the music and video builders.
     */
    @Override
    public String getDefaultTitle() {
        return super.getDefaultTitle();
    }

    /**
     * The emoji path is the image path, or, for a local image, the file path derived from its
     * local path. The thumbnail is taken from the emoji's own thumb first, then from a decoded
     * thumb URL, then from the image's thumb bytes.
     */
    private WXMediaMessage buildEmojiMessage() {
        QuavolixEmoji emoji = getEmoji();
        QuavolixImage image = emoji.image;
        String emojiPath = image.getImagePath().toString();
        WXEmojiObject emojiObject = new WXEmojiObject();
        if (emoji.image.isLocalFile()) {
            emojiPath = BitmapUtils.getFilePath(image.getLocalPath());
            File file = new File(emojiPath);
            if (!file.exists()) {
                BitmapUtils.decodeBitmap(image.getLocalPath(), thumbSize, thumbSize);
            }
        }
        emojiObject.emojiPath = emojiPath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emojiObject;
        if (emoji.getEmojiThumb() != null) {
            msg.thumbData = emoji.emojiThumb.getThumbBytes();
        } else if (!TextUtils.isEmpty(emoji.getThumbUrl())) {
            Bitmap thumbBmp = BitmapUtils.decodeBitmap(emoji.getThumbUrl(), thumbSize, thumbSize);
            // The decoded bitmap is encoded as JPEG within getThumbMaxSize bytes and recycled
            // straight away, because only the bytes are kept.
            msg.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, Bitmap.CompressFormat.JPEG, getThumbMaxSize());
            thumbBmp.recycle();
        } else {
            msg.thumbData = emoji.image.getThumbBytes();
        }
        msg.title = getTitle();
        msg.description = getDescription();
        return msg;
    }

    /**
     * musicUrl falls back from the music's own URL to the target URL and then to the default URL.
     * The title falls back the same way, from the music title to the content title and then the
     * default title. Low-band URLs are set only when they are non-empty.
     */
    private WXMediaMessage buildMusicMessage() {
        QuavolixMusic music = getMusic();
        WXMusicObject mediaObject = new WXMusicObject();
        if (TextUtils.isEmpty(music.getMusicUrl()))

        {
            if (TextUtils.isEmpty(getTargetUrl())) {
                mediaObject.musicUrl = getDefaultUrl();
            } else {
                mediaObject.musicUrl = getTargetUrl();
            }
        } else {
            mediaObject.musicUrl = music.getMusicUrl();
        }
        mediaObject.musicDataUrl = music.getDataUrl();
        if (!TextUtils.isEmpty(music.getLowBandDataUrl())) {
            mediaObject.musicLowBandDataUrl = music.getLowBandDataUrl();
        }
        if (!TextUtils.isEmpty(music.getLowBandUrl())) {
            mediaObject.musicLowBandUrl = music.getLowBandUrl();
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        if (TextUtils.isEmpty(music.getMusicTitle())) {
            if (TextUtils.isEmpty(getTitle())) {
                msg.title = getDefaultTitle();
            } else {
                msg.title = getTitle();
            }
        } else {
            msg.title = music.getMusicTitle();
        }
        msg.description = getDescription();
        msg.mediaObject = mediaObject;
        // A thumbnail is attempted only when the thumb URL is non-null. An explicit thumb image
        // takes priority over loading the URL through a new QuavolixImage.
        if (music.getThumbUrl() != null) {
            if ("".equals(music.getThumbUrl()) && music.getThumbUrl() == null) {
            } else {
                byte[] data = null;
                if (music.getThumbImage() != null) {
                    data = music.getThumbImage().getBytes();
                } else if (!TextUtils.isEmpty(music.getThumbUrl())) {
                    QuavolixImage img = new QuavolixImage(ContextUtil.getContext(), music.getThumbUrl());
                    data = img.getBytes();
                }
                if (data != null) {
                    Log.info("share with thumb");
                    msg.thumbData = data;
                }
            }
        }
        return msg;
    }

    /**
     * Reads the whole file at getFilePath into memory as the payload. The message carries no
     * thumbnail.
     */
    private WXMediaMessage buildFileMessage() {
        WXFileObject mediaObject = new WXFileObject();
        byte[] fileData = SocializeUtils.getFileBytes(getFilePath());
        mediaObject.fileData = fileData;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.description = getDescription();
        msg.title = getTitle();
        return msg;
    }

    private WXMediaMessage buildTextMessage() {
        WXTextObject textObject = new WXTextObject();
        // The description doubles as the shared text body.
        textObject.text = getDescription();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = getDescription();
        msg.title = getTitle();
        return msg;
    }

    /**
     * Sets no title or description, so buildMessage fills in the default title afterwards. Image
     * bytes above getThumbMaxSize are compressed toward getImageMaxSize; smaller data passes
     * through unchanged.
     */
    private WXMediaMessage buildImageMessage() {
        QuavolixImage image = getImage();
        WXImageObject mediaObject = new WXImageObject();
        WXMediaMessage msg = new WXMediaMessage();
        byte[] imageData = image.getBytes();
        // When getBytes returns null, the image object is left without data.
        if (null != imageData) {
            if (imageData.length > getThumbMaxSize()) {
                byte[] imageDatas = BitmapUtils.compressBytes(imageData, getImageMaxSize());
                mediaObject.imageData = imageDatas;
            } else {
                mediaObject.imageData = imageData;
            }
        }
        msg.mediaObject = mediaObject;
        return msg;
    }

    /**
     * Unlike the music builder, this one prefers the thumb URL over an explicit thumb image, and
     * it ignores empty thumbnail data.
     */
    private WXMediaMessage buildVideoMessage() {
        QuavolixVideo video = getVideo();
        WXVideoObject mediaObject = new WXVideoObject();
        mediaObject.videoUrl = video.getVideoUrl();
        if (!TextUtils.isEmpty(video.getLowBandUrl())) {
            mediaObject.videoLowBandUrl = video.getLowBandUrl();
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        if (TextUtils.isEmpty(getTitle())) {
            msg.title = getDefaultTitle();
        } else {
            msg.title = getTitle();
        }
        msg.description = getDescription();
        byte[] data = null;
        if (!TextUtils.isEmpty(video.getThumbUrl())) {
            QuavolixImage img = new QuavolixImage(ContextUtil.getContext(), video.getThumbUrl());
            data = img.getBytes();
        } else if (video.getThumbImage() != null) {
            data = video.getThumbImage().getBytes();
        }
        if (data != null && data.length > 0) {
            msg.thumbData = data;
        }
        return msg;
    }

    private WXMediaMessage buildWebpageMessage() {
        QuavolixImage mImage = getImage();
        // Writes the default URL back into the content when no target URL is set, so later reads
        // of getTargetUrl see it as well.
        if (TextUtils.isEmpty(getTargetUrl())) {
            setTargetUrl(getDefaultUrl());
        }
        WXWebpageObject webPageObject = new WXWebpageObject();
        webPageObject.webpageUrl = getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = getTitle();
        msg.description = getDescription();
        msg.mediaObject = webPageObject;
        if (mImage != null) {
            // Raw image bytes go in as the thumbnail; if they are too large, buildMessage
            // recompresses them afterwards.
            msg.thumbData = mImage.getBytes();
        }
        return msg;
    }

    /**
     * Requires miniProgram, which is set only when the content's media object was a
     * QuavolixMiniProgram. Without it, shareType 8 fails on miniProgram access.
     */
    private WXMediaMessage buildMiniProgramMessage(){
        WXMiniProgramObject mediaObject = new WXMiniProgramObject();
        // As in the webpage builder, the default URL is stored back into the content when the
        // target URL is empty.
        if (TextUtils.isEmpty(getTargetUrl())) {
            setTargetUrl(getDefaultUrl());
        }
        mediaObject.webpageUrl = getTargetUrl();
        // An empty user name falls back to Config.DEFAULT_MINI_PROGRAM_USER_NAME; the path is
        // copied as is.
        mediaObject.userName = TextUtils.isEmpty(miniProgram.getUserName()) ? Config.DEFAULT_MINI_PROGRAM_USER_NAME:miniProgram.getUserName();
        mediaObject.path = miniProgram.getPath();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = getTitle();
        msg.description = getDescription();
        msg.mediaObject = mediaObject;
        QuavolixImage mImage = getImage();
        if (mImage != null) {
            msg.thumbData = mImage.getBytes();
        }
        return msg;
    }
}
