package com.oblatia.period.base.widget;

public class DragRelativeLayout {
}
