// Stand-in for DownloadTask of the Taobao ad SDK; serves no ad.
package com.taobao.munion.base.download;

public class DownloadTask {
}
