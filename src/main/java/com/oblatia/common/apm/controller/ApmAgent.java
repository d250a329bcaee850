package com.oblatia.common.apm.controller;

public class ApmAgent {
}
