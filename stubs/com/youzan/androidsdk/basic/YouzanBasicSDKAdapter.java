// Stand-in for the Youzan shop SDK's YouzanBasicSDKAdapter: the adapter for the platform web view.
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
