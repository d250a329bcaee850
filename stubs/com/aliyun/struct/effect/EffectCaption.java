// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): a caption paster.
package com.aliyun.struct.effect;

public class EffectCaption extends EffectPaster {
}
