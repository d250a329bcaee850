package com.oblatia.ecobase.manager;

public class UCoinSignController {
}
