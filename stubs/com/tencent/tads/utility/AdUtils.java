// Stand-in for AdUtils of the Tencent ad SDK; serves no ad.
package com.tencent.tads.utility;

public class AdUtils {
}
