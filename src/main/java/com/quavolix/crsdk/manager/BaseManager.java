package com.quavolix.crsdk.manager;

public class BaseManager {
}
