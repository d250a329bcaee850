package com.oblatia.framework.util;

/**
 * Channel and client identification sent with requests, kept by
 * {@link com.oblatia.framework.biz.util.ChannelUtil}.
 */
public class ChannelUtil extends com.oblatia.framework.biz.util.ChannelUtil {
}
