// Stand-in for MraidView of the Taobao (Alimama) ad SDK: only its page-finished callback type is used.
package com.taobao.munion.view.base;

public class MraidView {

    public interface PageFinishedListener {
        void onPageFinished();
    }
}
