/*
 * Pull-to-refresh container that installs its own PullRefreshHeadView as the header in every
 * constructor, so layouts need not supply one. The header is also added as a UI handler to get
 * pull and refresh state callbacks. Horizontal moves are set not to start a pull, and
 * setEnabledNextPtrAtOnce is turned on.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.pullrefresh.PullRefreshHeadView;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;

public class NewsPtrFrameLayout extends PtrFrameLayout
{
    
    public NewsPtrFrameLayout(Context context)
    {
        super(context);
        initHeader();
    }
    
    public NewsPtrFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHeader();
    }
    
    public NewsPtrFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initHeader();
    }
    

    private void initHeader()
    {
        PullRefreshHeadView header = new PullRefreshHeadView(this.getContext());
        setHeaderView(header);
        // Setting the header view only places it; adding it as a UI handler lets it receive pull
        // progress and refresh state.
        addPtrUIHandler(header);
        disableWhenHorizontalMove(true);
        setEnabledNextPtrAtOnce(true);
    }
}
