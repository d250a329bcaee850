package com.oblatia.framework.requester.union;

public class Unioner {
}
