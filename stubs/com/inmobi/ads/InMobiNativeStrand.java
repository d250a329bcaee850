// Stand-in for InMobi's InMobiNativeStrand (a native feed ad): the ad service gives no ad, so a load
// always ends in onAdLoadFailed with NO_FILL, and there is no view to show.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InMobiNativeStrand {
    public interface NativeStrandAdListener {
        void onAdLoadSucceeded(InMobiNativeStrand nativeStrand);

        void onAdLoadFailed(InMobiNativeStrand nativeStrand, InMobiAdRequestStatus status);

        void onAdImpressed(InMobiNativeStrand nativeStrand);

        void onAdClicked(InMobiNativeStrand nativeStrand);
    }

    private final long placementId;
    private final NativeStrandAdListener listener;

    public InMobiNativeStrand(Context context, long placementId, NativeStrandAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL,
                    "no ad for placement " + placementId));
        }
    }

    /** The ad's view: none, since no ad ever loads. */
    public View getStrandView(View convertView, ViewGroup parent) {
        return null;
    }
}
