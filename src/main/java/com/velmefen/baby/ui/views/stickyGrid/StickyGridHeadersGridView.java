package com.velmefen.baby.ui.views.stickyGrid;

public class StickyGridHeadersGridView {
}
