package com.quavolix.crsdk.manager;

public class BlockSignCRManager {
}
