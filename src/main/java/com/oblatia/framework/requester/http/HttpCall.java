package com.oblatia.framework.requester.http;

public class HttpCall {
}
