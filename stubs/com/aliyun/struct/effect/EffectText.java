// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): a subtitle paster.
package com.aliyun.struct.effect;

public class EffectText extends EffectPaster {
}
