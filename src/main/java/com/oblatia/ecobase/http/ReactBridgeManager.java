package com.oblatia.ecobase.http;

public class ReactBridgeManager {
}
