package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

/**
 * One menu row: text is shown and passed to OnMenuSelectListener, while code goes to
 * OnSelectListener.
 */
public  class BottomMenuModel  {
        public String text;
        public int code;
}
