package com.oblatia.ecobase.widget.scrollablelayout;

public class ScrollableLayout {
}
