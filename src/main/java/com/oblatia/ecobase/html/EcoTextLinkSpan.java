/*
 * A clickable text span that keeps one URL and, when tapped, routes it by prefix. Links starting
 * with "http" go to the "/tae/web" page route, links starting with "oblatia" go to
 * EcoUriHelper.openUri, and every other link goes to the system view intent. The span also keeps
 * the paint it was last drawn with, so setLinkColor can recolor the link later. Parcel writing and
 * the Parcel constructor carry only the url.
 */
package com.oblatia.ecobase.html;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.proxy.model.TaeWebProxyDo;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.sdk.core.LogUtils;

public class EcoTextLinkSpan extends ClickableSpan {

    public static final int TYPE_LINK = 11;

    private final String url;

    /**
     * Null until updateDrawState runs, so setLinkColor does nothing before the span has been drawn
     * once.
     */
    private TextPaint textPaint;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    /**
     * Writes only the url, which the Parcel constructor reads back; the two must stay in step.
     */
    public void writeFields(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public EcoTextLinkSpan(Parcel in) {
        this.url = in.readString();
    }

    public EcoTextLinkSpan(String url) {
        this.url = url;
    }

    public int getType() {
        return getLinkType();
    }

    public int getLinkType() {
        return TYPE_LINK;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        textPaint = ds;
    }

    public void setLinkColor(int color) {
        if (textPaint != null) {
            textPaint.linkColor = color;
            // Sets both linkColor and the paint color, so the change shows whichever of the two
            // the text renderer reads.
            textPaint.setColor(color);
        }
    }

    @Override
    public void onClick(View view) {
        // The url must not be null here, because Uri.parse and startsWith run on it before any
        // check.
        Uri uri = Uri.parse(getUrl());
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Check order decides the route. "http" also catches "https" and goes to the web page
        // route. "oblatia" goes to the router. A "quavolix" link is not matched here and falls
        // through to the system view intent.
        if (getUrl().startsWith("http")) {
            EcoActivityCtrl.getInstance().jump(context, "/tae/web", new TaeWebProxyDo(getUrl()));
        } else if (getUrl().startsWith("oblatia")) {
            EcoUriHelper.openUri(context, getUrl());
        } else {
            intent.setData(uri);
            // Tags the intent with this app's package name, so a browser can reuse the same window
            // for links coming from this app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            try {
                // If no activity can handle the intent, the error is only logged and the tap does
                // nothing.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("URLSpan", "Actvity was not found for intent, " + intent.toString());
            }
        }
    }
}
