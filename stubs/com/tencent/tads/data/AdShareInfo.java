// Stand-in for AdShareInfo of the Tencent ad SDK; serves no ad.
package com.tencent.tads.data;

public class AdShareInfo {
}
