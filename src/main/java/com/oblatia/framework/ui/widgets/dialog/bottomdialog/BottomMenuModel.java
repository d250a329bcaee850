package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

/**
 * One menu row: text is shown and passed to OnMenuSelectListener, while code goes to
 * OnSelectListener.
 */
public  class BottomMenuModel  {
        public String text;
        public int code;
        /** The text under the name other modules set it by. */
        public String title;
        public String a;
        /** The value a row stands for, as some modules' menus read it. */
        public int value;

        /** The row's text: text, else title, else a. */
        public String getText() {
                return text != null ? text : title != null ? title : a;
        }
}
