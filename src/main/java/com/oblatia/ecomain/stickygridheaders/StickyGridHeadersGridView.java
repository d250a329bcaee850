package com.oblatia.ecomain.stickygridheaders;

public class StickyGridHeadersGridView {
}
