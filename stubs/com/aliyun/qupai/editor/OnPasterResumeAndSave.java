// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): pasters to restore or save
// when the editor comes back.
package com.aliyun.qupai.editor;

public interface OnPasterResumeAndSave {
    void onPasterResume();

    void onPasterSave();
}
