// Stand-in for DeviceSensorManager of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane.jsdk;

public class DeviceSensorManager {
}
