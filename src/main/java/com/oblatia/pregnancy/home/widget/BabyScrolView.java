/*
 * ScrollView that reports every scroll change to one optional listener, passing only the new and
 * old vertical offsets.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BabyScrolView extends ScrollView{



    public BabyScrolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null)
            scrollListener.onScrolled(t, oldt);
    }

    public void setOnScrollListener(OnScrollChangedListener listener){
        this.scrollListener = listener;
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns reporting off.
     */
    private OnScrollChangedListener scrollListener;
    public interface OnScrollChangedListener{
        void onScrolled(int curScrollHeight, int oldht);
    }

}
