// Stand-in for SLog of the Tencent ad SDK; serves no ad.
package com.tencent.tads.utility;

public class SLog {
}
