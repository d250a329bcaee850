package com.oblatia.message.model;

/**
 * 编辑模式下可以勾选的一项
 */
public interface Selectable {

    boolean getSelected();

    void setSelected(boolean selected);
}
