// Stand-in for AdPageListener of the Tencent ad SDK; serves no ad.
package com.tencent.tads.service;

public class AdPageListener {
}
