package com.oblatia.framework.biz.common;

public class ShareEvent {
}
