/*
 * Recolors the title bar of the Tae SDK web view screen through SkinEngine, setting a background
 * drawable for the bar and one text color for the back label and both title views. The views are
 * looked up by id, so this should run after the activity's layout is in place.
 */
package com.quavolix.eco.ecotae;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.oblatia.app.common.skin.SkinEngine;

public class EcoTaeSkin {

    public static void applySkin(Activity activity) {
        SkinEngine.getInstance().setViewBackground((Context)activity, activity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar), R.drawable.apk_default_titlebar_bg);
        SkinEngine.getInstance().setTextColor(activity, (TextView)activity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv), R.color.top_tab_text_color_nor);
        SkinEngine.getInstance().setTextColor(activity, (TextView)activity.findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title), R.color.top_tab_text_color_nor);
        SkinEngine.getInstance().setTextColor(activity, (TextView)activity.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_title), R.color.top_tab_text_color_nor);
    }
}
