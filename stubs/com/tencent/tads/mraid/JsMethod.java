// Stand-in for JsMethod of the Tencent ad SDK; serves no ad.
package com.tencent.tads.mraid;

public class JsMethod {
}
