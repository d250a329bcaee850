package com.oblatia.framework.imageuploader;

/**
 * How a file is uploaded: compressed or original, with a thumbnail, synchronously or in the
 * background, to which service, as which kind of media, under which name. Built with
 * {@link #newBuilder()}.
 */
public class UploadParams {
    boolean compress = true;
    boolean async = true;
    boolean thumbnail;
    boolean original;
    boolean encryptUrl;
    boolean forceUpload;
    boolean needResult;
    boolean customName;
    int uploaderType = ImageupLoaderType.QINIU.value();
    int serverType;
    long fileLength;
    ImageUploaderMediaType mediaType = ImageUploaderMediaType.IMAGE;
    String fileName;

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public boolean isOriginal() {
        return original;
    }

    public boolean isEncryptUrl() {
        return encryptUrl;
    }

    public boolean isForceUpload() {
        return forceUpload;
    }

    public boolean isNeedResult() {
        return needResult;
    }

    public boolean isCustomName() {
        return customName;
    }

    public int getUploaderType() {
        return uploaderType;
    }

    public int getServerType() {
        return serverType;
    }

    public long getFileLength() {
        return fileLength;
    }

    public ImageUploaderMediaType getMediaType() {
        return mediaType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public static class Builder {
        private final UploadParams p = new UploadParams();

        public Builder setCompress(boolean v) {
            p.compress = v;
            return this;
        }

        public Builder compress(boolean v) {
            return setCompress(v);
        }

        public Builder withCompress(boolean v) {
            return setCompress(v);
        }

        public Builder setNeedCompress(boolean v) {
            return setCompress(v);
        }

        public Builder a(boolean v) {
            return setCompress(v);
        }

        public Builder setAsync(boolean v) {
            p.async = v;
            return this;
        }

        public Builder async(boolean v) {
            return setAsync(v);
        }

        public Builder setInBackground(boolean v) {
            return setAsync(v);
        }

        public Builder setSync(boolean v) {
            return setAsync(!v);
        }

        public Builder setNeedThumbnail(boolean v) {
            p.thumbnail = v;
            return this;
        }

        public Builder withThumbnail(boolean v) {
            return setNeedThumbnail(v);
        }

        public Builder setNeedOriginal(boolean v) {
            p.original = v;
            return this;
        }

        public Builder setOriginal(boolean v) {
            return setNeedOriginal(v);
        }

        public Builder setEncryptUrl(boolean v) {
            p.encryptUrl = v;
            return this;
        }

        public Builder setForceUpload(boolean v) {
            p.forceUpload = v;
            return this;
        }

        public Builder setNeedResult(boolean v) {
            p.needResult = v;
            return this;
        }

        public Builder setCustomName(boolean v) {
            p.customName = v;
            return this;
        }

        public Builder setUploadType(int type) {
            p.uploaderType = type;
            return this;
        }

        public Builder setUploaderType(int type) {
            return setUploadType(type);
        }

        public Builder uploadType(int type) {
            return setUploadType(type);
        }

        public Builder a(int type) {
            return setUploadType(type);
        }

        public Builder setServerType(int type) {
            p.serverType = type;
            return this;
        }

        public Builder a(long fileLength) {
            p.fileLength = fileLength;
            return this;
        }

        public Builder setMediaType(ImageUploaderMediaType type) {
            p.mediaType = type == null ? ImageUploaderMediaType.IMAGE : type;
            return this;
        }

        public Builder setFileName(String name) {
            p.fileName = name;
            return this;
        }

        public UploadParams build() {
            return p;
        }

        public UploadParams a() {
            return build();
        }
    }
}
