// Stand-in for DownloadManager2 of the Tencent ad SDK; serves no ad.
package com.tencent.tads.service;

public class DownloadManager2 {
}
