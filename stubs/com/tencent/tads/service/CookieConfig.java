// Stand-in for CookieConfig of the Tencent ad SDK; serves no ad.
package com.tencent.tads.service;

public class CookieConfig {
}
