package com.oblatia.ecobase.manager;

public class DialogManger {
}
