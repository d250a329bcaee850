/*
 * Bottom dialog that lets the user type a floor number on a twelve-key on-screen keypad and jump
 * to that floor. initView finds the views, puts KeyboardAdapter on the grid and wires the clicks.
 * Each key press edits the currentFloor text, clamps it against totalFloor and redraws the floor
 * label. OK checks the number again and passes it to the registered OnClickListener, while cancel
 * dismisses the dialog. Call setTotalFloor before input starts: totalFloor is 0 until then, so
 * every digit is clamped to "0" and OK rejects it.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.sdk.core.StringUtils;

public class TopicJumpDialog extends BaseBottomDialog implements View.OnClickListener {

    private GridView keyboardGrid;
    private TextView tvOk;
    private TextView tvJumpFloor;
    /**
     * Receives the checked floor on OK. It may stay null, and then OK only validates.
     */
    private TopicJumpDialog.OnClickListener listener;
    private TextView tvCancel;
    private TextView tvTotalFloor;
    /**
     * Upper bound for input. It stays 0 until setTotalFloor is called.
     */
    private int totalFloor;
    /**
     * Digits typed so far, kept as text so backspace can drop the last character. Empty means no
     * input, and it is what a value of 0 resets to.
     */
    private String currentFloor = "";

    public TopicJumpDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_topic_jump;
    }

    @Override
    public View getRootLayout() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initView(Object... objects) {
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvJumpFloor = (TextView) findViewById(R.id.tvJumpFloor);
        tvTotalFloor = (TextView) findViewById(R.id.tvTotalFloor);
        keyboardGrid = (GridView) findViewById(R.id.gvNumKeyboard);
        keyboardGrid.setHorizontalSpacing(2);
        keyboardGrid.setVerticalSpacing(2);
        keyboardGrid.setSelector(R.drawable.trans);
        //适配器
        KeyboardAdapter adapter = new KeyboardAdapter(getContext());
        keyboardGrid.setAdapter(adapter);

        // Listeners are bound only after the views and adapter exist, because the item handler
        // depends on the positions KeyboardAdapter lays out.
        bindListeners();
    }

    @Override
    public void initData(Object... objects) {
    }

    private void bindListeners() {
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Position maps to key as follows: 0-8 append digits 1-9, 9 is a blank key, 10
                    // appends 0 and 11 is backspace. This matches what KeyboardAdapter.getView
                    // draws.
                    if (position < 9) {//数字1-9的键盘
                        currentFloor += String.valueOf(position + 1);
                    } else if (position == 9) {
                        //什么都不做
                    } else if (position == 10) {//数字0
                        currentFloor += "0";
                    } else if (position == 11) {//退格
                        if (currentFloor.length() > 0) {
                            currentFloor = currentFloor.substring(0, currentFloor.length() - 1);
                        }
                    }
                    // After every key, including the blank one, the text is re-parsed and
                    // normalised. Above totalFloor it snaps to totalFloor, 0 clears it, and
                    // anything else is shown as typed. Example with totalFloor 50: "12" plus key 4
                    // gives "125", which exceeds 50 and becomes "50". Pressing 0 on empty input
                    // gives "0", which parses to 0 and is cleared, so a leading zero never stays.
                    int iFloor = StringUtils.toInt(currentFloor);
                    if (iFloor > totalFloor) {
                        currentFloor = StringUtils.valueOf(totalFloor);
                        setJumpFloorText(currentFloor);
                    } else if (iFloor == 0) {
                        currentFloor = "";
                        setJumpFloorText(currentFloor);
                    } else {
                        setJumpFloorText(currentFloor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismissDialog();
        } else if (id == R.id.tv_ok) {
            // The range is checked again here. Anything outside 1..totalFloor shows a toast. OK
            // does not dismiss the dialog itself, not even on success.
            int iFloor = StringUtils.toInt(currentFloor.replaceAll(" ", ""));
            if (iFloor <= 0 || iFloor > totalFloor) {
                ToastUtils.show(getContext(), "您输入的楼层不存在");
            } else {
                if (listener != null) {
                    listener.onJumpFloor(iFloor);
                }
            }
        }
    }

    /**
     * Fixed 12-cell adapter that only draws labels. The click handler in bindListeners gives each
     * position its meaning, so both position tables must change together.
     */
    static class KeyboardAdapter extends BaseAdapter {
        private int count = 12;
        private LayoutInflater inflater;

        public KeyboardAdapter(Context context) {
            inflater = ViewFactory.from(context).getLayoutInflater();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.keyborad_item, null);
                holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
                holder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.ivDelete.setVisibility(View.GONE);
            if (position < 9) {//数字1-9的键盘
                holder.tvNum.setText("" + (position + 1));
            } else if (position == 9) {
                holder.tvNum.setText("");
            } else if (position == 10) {//数字0
                holder.tvNum.setText("0");
            } else if (position == 11) {//退格
                holder.tvNum.setText("");
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
            return view;
        }

        static class ViewHolder {
            TextView tvNum;
            ImageView ivDelete;
        }
    }

    /**
     * Exceptions from dismiss are printed and swallowed, so closing never throws to the caller.
     */
    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setListener(TopicJumpDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the bound, and shows the total only if initView has already found the label. Called
     * before the views exist, it changes the clamp but not the label.
     */
    public void setTotalFloor(int floor) {
        totalFloor = floor;
        if (tvTotalFloor != null) {
            tvTotalFloor.setText("共" + floor + "楼");
        }
    }

    /**
     * Pads the digits with spaces inside the floor label. An empty string shows the label with no
     * number.
     */
    private void setJumpFloorText(String currentFloor) {
        tvJumpFloor.setText("第   " + currentFloor + "   楼");
    }

    public interface OnClickListener {
        void onJumpFloor(int currentFloor);
    }
}
