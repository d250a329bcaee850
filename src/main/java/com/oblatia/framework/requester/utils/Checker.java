package com.oblatia.framework.requester.utils;

public class Checker {
}
