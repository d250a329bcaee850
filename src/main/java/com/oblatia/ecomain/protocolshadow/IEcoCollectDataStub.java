package com.oblatia.ecomain.protocolshadow;

public class IEcoCollectDataStub {
}
