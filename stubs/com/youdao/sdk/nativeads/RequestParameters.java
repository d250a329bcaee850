// Stand-in for RequestParameters of the Youdao ad SDK (request options; the stand-in loader ignores them).
package com.youdao.sdk.nativeads;

import android.location.Location;

public class RequestParameters {

    private final String mKeywords;
    private final Location mLocation;

    private RequestParameters(Builder builder) {
        mKeywords = builder.keywords;
        mLocation = builder.location;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public Location getLocation() {
        return mLocation;
    }

    public static final class Builder {
        private String keywords;
        private Location location;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
