package com.velmefen.baby.ui.views.videoView;

import android.support.annotation.NonNull;
import android.view.View;


/**
 * Player view that also reports surface lifecycle to registered callbacks.
 */
public interface IRenderView {

    void addRenderCallback(@NonNull IRenderCallback callback);

    void removeRenderCallback(@NonNull IRenderCallback callback);

    /**
     * Callbacks receive the view that owns the surface, never null, plus its new format or size.
     */
    interface IRenderCallback {

        /**
         * @param holder must be no-null
         */
        void onSurfaceCreated(@NonNull View holder);

        /**
         * @param holder must be no-null
         */
        void onSurfaceChanged(@NonNull View holder, int format, int width, int height);

        /**
         * @param holder must be no-null
         */
        void onSurfaceResized(@NonNull View holder, int width, int height);
    }
}
