package com.oblatia.framework.patch;

public class PatchApkManager {
}
