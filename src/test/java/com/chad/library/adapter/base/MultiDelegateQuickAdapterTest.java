package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of several row types: each row is made with its type's layout and bound by its delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class MultiDelegateQuickAdapterTest {

    private static class Row implements MultiItemEntity {
        final int type;
        final String text;

        Row(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /** Binds rows of one type into the text view of one layout. */
    private static class Delegate extends AMultiAdapterDelegate {
        final int type;
        final int layout;
        final int textId;
        final List<String> made = new ArrayList<String>();

        Delegate(RecyclerView.Adapter adapter, int type, int layout, int textId) {
            super(adapter);
            this.type = type;
            this.layout = layout;
            this.textId = textId;
        }

        public int getLayoutId() {
            return layout;
        }

        public int getItemType() {
            return type;
        }

        public void convert(BaseViewHolder holder, MultiItemEntity item) {
            holder.setText(textId, type + ":" + ((Row) item).text);
        }

        public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
            made.add("made " + viewType);
        }
    }

    private static class Adapter extends MultiDelegateQuickAdapter {
        Delegate plain;
        Delegate twoLine;

        Adapter(List data) {
            super(data);
        }

        @Override
        protected void addDelegates(List<AMultiAdapterDelegate> delegates) {
            plain = new Delegate(this, 1, android.R.layout.simple_list_item_1, android.R.id.text1);
            twoLine = new Delegate(this, 2, android.R.layout.simple_list_item_2, android.R.id.text2);
            delegates.add(plain);
            delegates.add(twoLine);
        }
    }

    @Test
    public void eachRowIsMadeWithItsTypesLayoutAndBoundByItsDelegate() {
        Adapter adapter = new Adapter(Arrays.asList(new Row(1, "walk"), new Row(2, "park"), new Row(1, "bath")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        assertNull(adapter.plain.b);
        list.setAdapter(adapter);
        assertSame(list.getContext(), adapter.plain.b);

        BaseViewHolder second = (BaseViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        assertEquals("2:park", ((TextView) second.getView(android.R.id.text2)).getText().toString());
        assertEquals("[made 2]", adapter.twoLine.made.toString());
        assertEquals("[]", adapter.plain.made.toString());
    }
}
