// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): a paster (sticker) laid
// over the edited video.
package com.aliyun.struct.effect;

public class EffectPaster {
}
