/*
 * Parcelable creator that rebuilds MraidWebView.Dimensions through its Parcel constructor and
 * makes Dimensions arrays of the requested size, whose slots all start out null.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.os.Parcel;
import android.os.Parcelable;

final class MraidWebViewDimensionsCreator
    implements Parcelable.Creator
{

    public Object createFromParcel(Parcel parcel)
    {
        return newDimensions(parcel);
    }

    public Object[] newArray(int size)
    {
        return newDimensionsArray(size);
    }

    public MraidWebView.Dimensions newDimensions(Parcel parcel)
    {
        return new MraidWebView.Dimensions(parcel);
    }

    public MraidWebView.Dimensions[] newDimensionsArray(int size)
    {
        return new MraidWebView.Dimensions[size];
    }
}
