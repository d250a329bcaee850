package com.oblatia.ecobase.widget.swipetoloadlayout;

public class SwipeToLoadLayout {
}
