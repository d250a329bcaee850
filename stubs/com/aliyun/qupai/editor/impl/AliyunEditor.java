// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the editor, whose class
// name the export log is filed under.
package com.aliyun.qupai.editor.impl;

public class AliyunEditor {
}
