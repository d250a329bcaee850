package com.oblatia.framework.devicedns;

public class DeviceDnsController {
}
