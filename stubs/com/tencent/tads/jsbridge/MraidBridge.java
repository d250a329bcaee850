// Stand-in for MraidBridge of the Tencent ad SDK; serves no ad.
package com.tencent.tads.jsbridge;

public class MraidBridge {
}
