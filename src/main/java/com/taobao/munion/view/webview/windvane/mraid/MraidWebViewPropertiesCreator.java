/*
 * Parcelable creator that rebuilds MraidWebView.Properties by handing the Parcel to the Properties
 * constructor, and makes Properties arrays of the requested size with every slot null.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.os.Parcel;
import android.os.Parcelable;

final class MraidWebViewPropertiesCreator
    implements Parcelable.Creator
{

    public Object createFromParcel(Parcel parcel)
    {
        return newProperties(parcel);
    }

    public Object[] newArray(int size)
    {
        return newPropertiesArray(size);
    }

    public MraidWebView.Properties newProperties(Parcel parcel)
    {
        return new MraidWebView.Properties(parcel);
    }

    public MraidWebView.Properties[] newPropertiesArray(int size)
    {
        return new MraidWebView.Properties[size];
    }
}
