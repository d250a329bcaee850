// Stand-in for AdPageDismissCallback of the Tencent ad SDK; serves no ad.
package com.tencent.tads.splash;

public class AdPageDismissCallback {
}
