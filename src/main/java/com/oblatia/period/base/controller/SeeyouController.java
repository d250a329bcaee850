package com.oblatia.period.base.controller;

public class SeeyouController {
}
