/*
 * Lets the user pick one tag for a big event from a four-column grid of preset tags plus a final
 * custom-tag cell, then posts the choice on the default EventBus as a SetEventTagEvent and closes.
 * Preset names and images come from parallel resource arrays. The custom tag text is kept in
 * FileStoreProxy under the event id, so it reappears the next time the same event opens this
 * screen. The incoming tag name preselects a matching cell. The activity and its adapter share one
 * items list and selectedIndex, and every pick or confirmed custom entry ends the activity.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.event;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.data.ItemModel;
import com.velmefen.baby.event.SetEventTagEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.widget.InputDataDialog;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事件 标签选择
 *
 */
public class EventTagActivity extends BabyActivity {
    RecyclerView recyclerView;
    MRecViewAdapter adapter;

    /**
     * Index into items of the chosen cell; -1 makes sendTagResult post mark 0 and an empty name.
     */
    int selectedIndex = -1;//-1为未选中
    List<ItemModel> items = new ArrayList<ItemModel>();
    InputDataDialog inputDialog;
    int[] textColors;

    long eventId;
    String tagName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_tag);
        getParentView().setBackgroundResource(R.color.white_an);
        // This is -1 when the extra is absent. The id, as a decimal string, is also the
        // FileStoreProxy key for the custom tag.
        eventId = getIntent().getLongExtra("event_id", -1);
        tagName = getIntent().getStringExtra("tag_name");
        initTags();
    }

    private void initTags() {
        titleBarCommon.setTitle(R.string.big_event_first);
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        titleBarCommon.setRightButtonRes(R.drawable.camera_icon_close);
        titleBarCommon.getRightButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findView(R.id.recViewTag);
        GridLayoutManager glm = new GridLayoutManager(this, 4);
        // Type 0 (preset) cells take one of the four columns; any other type, here the custom
        // cell, spans the full row.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == 0 ? 1 : 4;
            }
        });
        // Four square cells share the screen width minus three 10dp gaps. For example, a 1080px
        // screen where 10dp is 30px gives (1080 - 90) / 4 = 247px per cell.
        int itemWidth = (DeviceUtils.getScreenWidth(this.getApplicationContext()) - DeviceUtils.dip2px(this.getApplicationContext(), 10.0F) * 3) / 4;
        int itemHeight = itemWidth;
        adapter = new MRecViewAdapter(itemWidth, itemHeight);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);

        String[] tags = this.context.getResources().getStringArray(R.array.big_event_tags);
        TypedArray drawArray = this.context.getResources().obtainTypedArray(R.array.bit_event_tag_images);
        int num = drawArray.length();
        int[] drawIds = new int[num];
        for (int i = 0; i < num; i++) {
            drawIds[i] = drawArray.getResourceId(i, 0);
        }
        drawArray.recycle();

        TypedArray colorArray = this.context.getResources().obtainTypedArray(R.array.bit_event_txt_color);
        num = colorArray.length();
        textColors = new int[num];
        for (int i = 0; i < num; i++) {
            textColors[i] = colorArray.getColor(i, 0);
        }
        colorArray.recycle();

        ItemModel item;
        // Each name needs an image at the same index in the image array, or drawIds[i] throws.
        // mark_id starts at 1 so that 0 can mean no tag.
        for (int i = 0; i < tags.length; i++) {
            item = new ItemModel();
            item.tag_name = tags[i];
            item.draw_id = drawIds[i];
            item.type = 0;
            item.mark_id = i + 1;
            items.add(item);
        }

        // The custom cell is appended after the presets with type 1 and mark_id 999, and
        // setLastTagName and the dialog rely on it being the final item. A missing stored tag
        // becomes an empty name, which the adapter shows as the add prompt.
        String modTag = FileStoreProxy.getString(eventId + "");
        modTag = StringUtils.isEmpty(modTag) ? "" : modTag.trim();
        item = new ItemModel();
        item.tag_name = modTag;
        item.draw_id = R.drawable.photo_icon_record_things_add;
        item.type = 1;
        item.mark_id = 999;
        items.add(item);

        // The match ignores case and the first match wins. The custom cell can match too, because
        // it is in the same list.
        if (StringUtils.isNotEmpty(tagName)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).tag_name.equalsIgnoreCase(tagName)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads and writes the activity's items and selectedIndex directly instead of holding its own
     * copy.
     */
    private class MRecViewAdapter extends RecyclerView.Adapter {
        int itemWidth, itemHeight;

        public MRecViewAdapter(int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        /**
         * Only view types 0 and 1 are built; any other type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case 0:
                    View v1 = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_event_tag_grid, null);
                    vh = new ItemHolder(v1);
                    break;
                case 1:
                    View v2 = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_event_tag_add, null);
                    vh = new AddHolder(v2);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            String name = items.get(position).tag_name;
            int drawId = items.get(position).draw_id;
            int type = getItemViewType(position);
            if (type == 0) {
                ItemHolder vh = (ItemHolder) holder;
                vh.nameText.setText(name);
                vh.drawImage.setImageResource(drawId);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With reverse true, tapping the tag that is already selected clears the
                        // selection, so the posted event carries mark 0 and an empty name.
                        adapter.setSelection(position, true);
                        adapter.notifyDataSetChanged();
                        sendTagResult();
                    }
                });
                vh.selectedIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            } else {
                AddHolder vh = (AddHolder) holder;
                // With a saved custom name, tapping the image selects the cell and tapping the
                // rest reopens the dialog to edit it. With an empty name, the cell shows the
                // custom prompt and only opens the dialog.
                if (StringUtils.isNotEmpty(name)) {
                    vh.nameText.setText(name);
                    vh.nameText.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.shape_event_tag_name));
                    vh.modText.setVisibility(View.VISIBLE);
                    vh.drawImage.setImageResource(R.drawable.photo_icon_record_things_default);
                    vh.drawImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.setSelection(position, true);
                            adapter.notifyDataSetChanged();
                            sendTagResult();
                        }
                    });
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCustomInputDialog();
                        }
                    });
                } else {
                    vh.nameText.setText(getResources().getString(R.string.big_event_custom));
                    vh.nameText.setBackgroundDrawable(null);
                    vh.modText.setVisibility(View.GONE);
                    vh.drawImage.setImageResource(R.drawable.photo_icon_record_things_add);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCustomInputDialog();
                        }
                    });
                }
                vh.selectedIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Negative positions are ignored. With reverse set, choosing the current index turns it
         * off; otherwise the index simply becomes selected.
         */
        public void setSelection(int position, boolean reverse) {
            if (position >= 0) {
                if (reverse && position == selectedIndex) {
                    selectedIndex = -1;
                } else {
                    selectedIndex = position;
                }
            }
        }

        public int getSelectedPosition() {
            return selectedIndex;
        }

        /**
         * Writes into the last item, which initTags makes the custom cell.
         */
        public void setLastTagName(String name) {
            if (items != null && items.size() > 0)
                items.get(items.size() - 1).tag_name = name;
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            ImageView drawImage;
            ImageView selectedIcon;
            TextView nameText;

            public ItemHolder(View itemView) {
                super(itemView);
                drawImage = (ImageView) itemView.findViewById(R.id.img_tag_draw);
                selectedIcon = (ImageView) itemView.findViewById(R.id.img_sel_tag);
                nameText = (TextView) itemView.findViewById(R.id.txt_tag_name);
            }
        }

        class AddHolder extends RecyclerView.ViewHolder {
            ImageView drawImage;
            TextView nameText;
            TextView modText;
            ImageView selectedIcon;

            public AddHolder(View itemView) {
                super(itemView);
                drawImage = (ImageView) itemView.findViewById(R.id.img_tag_draw);
                nameText = (TextView) itemView.findViewById(R.id.txt_tag_name);
                modText = (TextView) itemView.findViewById(R.id.txt_tag_mod);
                selectedIcon = (ImageView) itemView.findViewById(R.id.img_sel_tag);
            }
        }
    }

    private void showCustomInputDialog() {
        // The dialog and its listener are built once; later calls only clear the previous text
        // before showing it.
        if (inputDialog == null) {
            inputDialog = new InputDataDialog(EventTagActivity.this);
            inputDialog
                    .setTitle(getString(R.string.big_event_first))
                    .setMaxLength(8).setInputHint(getString(R.string.big_event_custom_tip));
            inputDialog.setOnDialogClickListener(new InputDataDialog.onDialogClickListener() {
                @Override
                public void onConfirm(String text) {
                    // Blank input only shows a toast: nothing is selected, stored or posted.
                    if (StringUtils.isBlank(text)) {
                        ToastUtils.showToast(context, R.string.big_event_custom_empty);
                    } else {
                        adapter.setLastTagName(text);
                        // Uses reverse false so confirming never deselects the custom cell, even
                        // when it was already chosen.
                        if (adapter.getSelectedPosition() != adapter.getItemCount() - 1)
                            adapter.setSelection(adapter.getItemCount() - 1, false);
                        // Stored under the event id so the next opening for this event shows the
                        // same custom name.
                        FileStoreProxy.setString(eventId + "", text);
                        adapter.notifyDataSetChanged();
                        sendTagResult();
                    }
                }

                @Override
                public void onCancel3() {

                }
            });
        } else {
            inputDialog.setInputText("");
        }
        inputDialog.show();
        DeviceUtils.showSoftInput(EventTagActivity.this, inputDialog.getInputEditText());
    }

    private void sendTagResult() {
        // Sends the selected item's mark_id (1 upward for presets, 999 for custom) and name with
        // the event id, then closes the activity right away.
        EventBus.getDefault().post(new SetEventTagEvent(eventId, selectedIndex == -1 ? 0 : items.get(selectedIndex).mark_id, selectedIndex == -1 ? "" : items.get(selectedIndex).tag_name));
        finish();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the given animations and always slides in from the bottom.
        super.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.baby_anim_none);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls the super version directly, because the override above would swap in the entry
        // animation; the screen slides out to the bottom.
        super.overridePendingTransition(R.anim.baby_anim_none, R.anim.slide_out_to_bottom);
    }

    public static void enterActivity(Context context, long eventId, String tagName) {
        Intent intent = new Intent(context, EventTagActivity.class);
        // Android requires the new-task flag when the passed context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("event_id", eventId);
        intent.putExtra("tag_name", tagName);
        context.startActivity(intent);
    }

}
