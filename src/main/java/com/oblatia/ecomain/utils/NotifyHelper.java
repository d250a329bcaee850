package com.oblatia.ecomain.utils;

public class NotifyHelper {
}
