// Stand-in for NativeViewHolder of the Youdao ad SDK; serves no ad.
package com.youdao.sdk.other;

public class NativeViewHolder {
}
