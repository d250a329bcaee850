package com.oblatia.framework.imageuploader;

import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * Settings of the uploader: the protocol sent with each upload, the address files are posted to
 * and the host their addresses are made from (both read from the system properties
 * "imageuploader.url" and "imageuploader.host" when not set).
 */
public class ImageUploaderConfig {
    private HttpBizProtocol protocol;
    private String uploadUrl;
    private String imageHost;

    public static Builder newBuilder() {
        return new Builder();
    }

    public HttpBizProtocol getProtocol() {
        return protocol;
    }

    public String getUploadUrl() {
        return uploadUrl != null ? uploadUrl : System.getProperty("imageuploader.url");
    }

    public String getImageHost() {
        String host = imageHost != null ? imageHost : System.getProperty("imageuploader.host");
        return host == null ? "" : host;
    }

    public static class Builder {
        private final ImageUploaderConfig c = new ImageUploaderConfig();

        public Builder setProtocol(HttpBizProtocol protocol) {
            c.protocol = protocol;
            return this;
        }

        public Builder setUploadUrl(String url) {
            c.uploadUrl = url;
            return this;
        }

        public Builder setImageHost(String host) {
            c.imageHost = host;
            return this;
        }

        public ImageUploaderConfig build() {
            return c;
        }
    }
}
