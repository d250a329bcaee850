/*
 * Listens to the home fragment's ViewPager and keeps state between callbacks: whether the user is
 * dragging, the last pixel offset, and which way the swipe is heading. onPageScrolled uses that
 * direction to fade the fragment's wave through setWaveAlpha2. onPageScrollStateChanged sets the
 * dragging flag, starts the wave animation when the pager stops, and clears the direction while it
 * settles. onPageSelected records the page, updates the fragment according to its page mode, and
 * logs an event when the to-today text matches the goback_to_today string.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.support.v4.view.ViewPager;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;

class HomeFragmentClosure3 implements ViewPager.OnPageChangeListener
{
    final HomeFragment fragment;
    private int currentPage;
    private boolean scrollingBackward;
    private boolean scrollingForward;
    private boolean dragging;
    /**
     * Pixel offset from the previous handled scroll. It starts at -1, which is below every offset
     * the callback acts on.
     */
    private int lastOffset;

    HomeFragmentClosure3(HomeFragment fragment)
    {
        this.fragment = fragment;
        scrollingBackward = false;
        scrollingForward = false;
        dragging = false;
        lastOffset = -1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Only offsets strictly between pages are handled. At a rest position (offset 0) nothing
        // changes, including lastOffset.
        if ((positionOffsetPixels > 0) && (positionOffset > 0.0f))
        {
            int screenWidth = DeviceUtils.getScreenWidth(fragment.getActivity());
            // Direction is worked out again only while the user drags. During a fling the last
            // chosen direction is kept.
            if (dragging)
            {
                // A shrinking offset past half the screen counts as forward, and a growing one
                // below half counts as backward. An unchanged offset clears both flags, and any
                // other mix leaves them as they were.
                if ((lastOffset > positionOffsetPixels) && (positionOffsetPixels > screenWidth / 2))
                {
                    scrollingForward = true;
                    scrollingBackward = false;
                }
                else if ((lastOffset < positionOffsetPixels) && (positionOffsetPixels < screenWidth / 2))
                {
                    scrollingForward = false;
                    scrollingBackward = true;
                }
                else if (lastOffset == positionOffsetPixels)
                {
                    scrollingBackward = false;
                    scrollingForward = false;
                }
            }
            // With neither flag set, offset stays 0, but no alpha is sent because of the check
            // below.
            int offset = 0;

            if (scrollingBackward)
            {
                offset = positionOffsetPixels;
            }
            if (scrollingForward)
            {
                // Forward measures from the far edge, so in both directions offset is the number
                // of pixels moved toward the neighbouring page.
                offset = screenWidth - positionOffsetPixels;
            }
            if ((scrollingForward) || (scrollingBackward))
            {
                // fades from 255 down to 0 over half the screen width
                float alpha = (1.0f - (offset * 1.0f) / (screenWidth / 2)) * 255.0f;
                // On a 1080 px screen, offset 270 gives (1 - 270/540) * 255 = 127.5, which is cast
                // to 127. Offsets beyond 540 give a negative value and are clamped to 0.
                if (alpha < 0.0f)
                {
                    alpha = 0.0f;
                }

                fragment.setWaveAlpha2((int) alpha);
            }

            lastOffset = positionOffsetPixels;
        }

    }

    @Override
    public void onPageSelected(int position)
    {
        currentPage = position;
        // Page modes 1 and 3 each get their own update. Other modes only record the page and may
        // log the event.
        if (fragment.mHomeFragmentController.getPageMode() == 1)
        {
            HomeFragment.access$4000(fragment, position, false);
        }
        else if (fragment.mHomeFragmentController.getPageMode() == 3)
        {
            fragment.updateDateTitle(position);
        }
        if (fragment.getResources().getString(R.string.goback_to_today).equalsIgnoreCase(fragment.toTodayText.getText().toString()))
        {
            HashMap<String, String> map = new HashMap();
            // Position 300 gives 300 % 280 = 20, plus 1 is 21, and 21 / 7 is 3.
            map.put("孕周", String.valueOf((position % 280 + 1) / 7));
            map.put("身份", StringToolUtils.buildString(new Object[]{Integer.valueOf(fragment.mHomeFragmentController.getPageMode())}));
            AnalysisClickAgent.onEvent(fragment.getActivity(), "home-qhts", map);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // State 0 is the idle state, so the wave animation is posted for the page last selected.
        if (state == 0)
        {
            fragment.postWaveAnimate(currentPage);
        }
        // State 1 is dragging. Any other state stops direction updates in onPageScrolled.
        dragging = (state == 1);
        // Settling (state 2) clears the direction, so no alpha is sent until the next drag decides
        // it again.
        if (state == 2)
        {
            scrollingBackward = false;
            scrollingForward = false;
        }
    }
}
