// Stand-in for AdLoader of the Tencent ad SDK; loads ads; unused here.
package com.tencent.tads.loader;

public class AdLoader {
}
