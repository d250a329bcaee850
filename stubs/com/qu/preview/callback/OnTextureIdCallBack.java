// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): lets the app process the
// preview texture; 0 means "draw the input as it is".
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);

    int onScaledIdBack(int scaledId, int width, int height, float[] matrix);
}
