// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): a watermark image.
package com.aliyun.struct.effect;

public class EffectImage {
}
