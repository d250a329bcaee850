package com.oblatia.ecobase.widget.recycle;

public class GridSpacingItemDecoration {
}
