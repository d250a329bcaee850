// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): hears recorded sound.
package com.qu.preview.callback;

public interface OnAudioCallBack {
    void onAudioDataBack(byte[] data, int length);
}
