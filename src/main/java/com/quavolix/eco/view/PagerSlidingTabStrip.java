package com.quavolix.eco.view;

public class PagerSlidingTabStrip {
}
