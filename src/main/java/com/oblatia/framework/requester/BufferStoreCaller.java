package com.oblatia.framework.requester;

public class BufferStoreCaller {
}
