// Stand-in for TLPromoterClosure of the Taobao ad SDK; serves no ad.
package com.taobao.newxp;

public class TLPromoterClosure {
}
