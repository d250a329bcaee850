package com.oblatia.framework.biz.event;

public class MyURLSpanClickEvent {
}
