package com.velmefen.baby.ui.views.adapter;

public class RecyclingPagerAdapter {
}
