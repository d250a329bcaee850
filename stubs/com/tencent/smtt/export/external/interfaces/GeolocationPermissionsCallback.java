// Stand-in for the X5 web view's GeolocationPermissionsCallback: the answer to a page's location request.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
