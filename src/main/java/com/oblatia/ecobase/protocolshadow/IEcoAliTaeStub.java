package com.oblatia.ecobase.protocolshadow;

public class IEcoAliTaeStub {
}
