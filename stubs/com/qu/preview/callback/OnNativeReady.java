// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): hears the preview's native
// side come and go.
package com.qu.preview.callback;

public interface OnNativeReady {
    void onNativeReady();

    void onNativeDestroy();

    void onDrawReady();
}
