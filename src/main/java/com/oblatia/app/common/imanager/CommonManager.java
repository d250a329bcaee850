package com.oblatia.app.common.imanager;

public class CommonManager {
}
