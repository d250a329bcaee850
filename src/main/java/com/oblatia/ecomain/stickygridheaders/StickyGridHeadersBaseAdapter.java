package com.oblatia.ecomain.stickygridheaders;

public interface StickyGridHeadersBaseAdapter {
}
