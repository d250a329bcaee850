/*
 * Banner carousel: a RelativeLayout that holds a ViewPager and a page indicator pinned to its
 * bottom-right corner, advancing one page every duration milliseconds. setData starts the pager at
 * item size*10, and each callback maps positions back into range with position % realCount. A
 * Handler loops on message 1, guarded by the running flag. Touching or dragging the pager stops
 * the loop; lifting the finger or letting the pager settle restarts it.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.YiPageIndicator;

public class NewsAutoScrollViewPager extends RelativeLayout
{
    private ViewPager viewPager;
    private YiPageIndicator indicator;
    /**
     * Number of pages each tick advances.
     */
    private final int pageStep=1;
    /**
     * Drives the auto-scroll loop on the thread that created the view; each message 1 moves the
     * pager and schedules the next.
     */
    private Handler handler;
    /** 实际的数量 **/
    private int realCount = 0;
    /**
     * Delay between page moves, in milliseconds.
     */
    private int duration=5000;
    /**
     * Set while the loop is active. startAutoScroll does nothing while it is true, so repeated
     * calls do not stack messages.
     */
    private boolean running = false;
    
    public NewsAutoScrollViewPager(Context context)
    {
        super(context);
        initView(context);

    }
    
    public NewsAutoScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context)
    {
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {                
                    case 1:
                        if(viewPager.getAdapter()!=null&&viewPager.getAdapter().getCount()>1){
                            // Stops at the last adapter page instead of wrapping. With 100 pages
                            // and current item 98, it moves to 99 and schedules again; at 99,
                            // running turns false and no further message is sent.
                            if((viewPager.getCurrentItem()+pageStep)<=(viewPager.getAdapter().getCount()-1)){

                                running = true;
                                viewPager.setCurrentItem((viewPager.getCurrentItem()+pageStep),true);
                                handler.sendEmptyMessageDelayed(1, duration);
                            }else{
                                running = false;
                            }
                        }
                        break;
                }
            }
        };
        viewPager=new ViewPager(context);
        viewPager.setOnTouchListener(new View.OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    // Touch pauses auto-scroll and lifting or a cancel resumes it. Returning false lets the
                    // ViewPager still handle the drag.
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        addView(viewPager);
        
        indicator = new YiPageIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins of 10dp and 8dp are converted to pixels for the current screen density.
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        addView(indicator,lp);
    }
    
    /**
     * Changes the existing layout params in place, so this view must already have them, for
     * example from being added to a parent.
     */
    public void setSize(int w,int h){
        ViewGroup.LayoutParams lp1 = getLayoutParams();
        lp1.width = w;
        lp1.height = h;
        
        ViewGroup.LayoutParams lp2 = viewPager.getLayoutParams();
        lp2.width = w;
        lp2.height = h;
        viewPager.setLayoutParams(lp2);
        requestLayout();
    }
    
    public void setDuration(int duration)
    {
        this.duration = duration;
    }
    
    public int getDuration()
    {
        return duration;
    }
    
    /**
     * size is the number of real items; it feeds the indicator and the position folding,
     * independent of the adapter's own count.
     */
    public void setData(PagerAdapter adapter,int size,int w,int h){
        realCount=size;
        setSize(w,h);
        indicator.setTotalPage(size);
        indicator.setCurrentPage(0);
        viewPager.setAdapter(adapter);
        if(size>1){
            // Starting at size*10, for example 30 for 3 items, leaves room to swipe backwards.
            // Since 30 % 3 = 0, indicator page 0 still matches.
            viewPager.setCurrentItem(size*10);
            if (indicator != null)
                indicator.setVisibility(View.VISIBLE);
        }else{
            if (indicator != null)
                indicator.setVisibility(View.GONE);
        }
        // Called for every size; startAutoScroll posts nothing when realCount is 1 or less, or
        // while the loop is already running.
        startAutoScroll();
    }
    
    /** 复位 **/
    private void resetPosition()
    {
        viewPager.setCurrentItem(0);
        indicator.setCurrentPage(0);
    }
    
    public void startAutoScroll()
    {
        if(!running){
            stopAutoScroll();
            if(realCount>1){
                running = true;
                // The first move happens after one full duration, not immediately.
                handler.sendEmptyMessageDelayed(1, duration);
            }
        }
    }
    
    public void stopAutoScroll()
    {
        // Pending messages are removed only when the flag was set; clearing the flag is what lets
        // the next startAutoScroll post again.
        if(running){
            running = false;
            handler.removeMessages(1);
        }
    }
    
    public boolean isRunning(){
        return running;
    }
    
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener)
    {
        // Clears every listener already on the pager, so only the one passed here stays active.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Positions passed on are folded: with realCount 3, pager item 31 is reported as
                // 1.
                listener.onPageScrolled(position % realCount, positionOffset, positionOffsetPixels);
            }
            
            @Override
            public void onPageSelected(int position)
            {
                indicator.setCurrentPage(position % realCount);
                listener.onPageSelected(position % realCount);
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING; any other state, idle or settling,
                // restarts the loop.
                if (state == 1)
                {
                    stopAutoScroll();
                }else
                {
                    startAutoScroll();
                }
                
                listener.onPageScrollStateChanged(state);
            }
        });
    }
    
    public int getRealCount()
    {
        return realCount;
    }
    
    public void release()
    {
        // Afterwards the pager and handler references are cleared; getPagerAdapter then returns
        // null.
        stopAutoScroll();
        viewPager = null;
        handler = null;
    }
    
    public YiPageIndicator getIndicatior()
    {
        return indicator;
    }
    
    public PagerAdapter getPagerAdapter() {
    	return viewPager == null ? null : viewPager.getAdapter();
    }

    /**
     * The index is a raw pager item and is not folded by realCount.
     */
    public void setSelection(int i) {
    	viewPager.setCurrentItem(i);
    }
}
