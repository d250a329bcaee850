package com.velmefen.baby.ui.main.hucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.velmefen.baby.BabyTestEnv;
import com.velmefen.baby.data.CropParamModel;
import com.velmefen.baby.event.SaveDraftResultEvent;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/** The print album: its drafts, kept per baby and product, and the photos offered for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class CustomAlbumTest {
    private CustomAlbumController controller;

    @Before
    public void setUp() throws Exception {
        controller = BabyTestEnv.start().plus(new Module()).get(CustomAlbumController.class);
    }

    @After
    public void tearDown() throws Exception {
        PrintTimeLinePicRecyclerAdapter.clearItems();
        BabyTestEnv.stop();
    }

    @Test
    public void aDraftIsNotFoundForAnotherBabyAndProduct() throws Exception {
        BabyTestEnv.activeBaby(20, "Bean");
        Map<Integer, AlbumLineModel> lines = new HashMap<Integer, AlbumLineModel>();
        lines.put(0, new AlbumLineModel());
        BabyTestEnv.Trap<SaveDraftResultEvent> saved = new BabyTestEnv.Trap<SaveDraftResultEvent>(SaveDraftResultEvent.class);
        controller.saveDraft(10002, "Bean", lines, new HashMap<Integer, CropParamModel>(),
                new HashMap<Integer, String>(), true);
        assertTrue(saved.next().success);
        assertTrue(controller.hasDraft(10002));

        BabyTestEnv.activeBaby(21, "Dou");
        assertFalse(controller.hasDraft(10001));
    }

    @Test
    public void onlyAPhotoBelowThePrintMinimumIsLabelledTooLow() {
        BabyTestEnv.activeBaby(20, "Bean");
        Application app = RuntimeEnvironment.getApplication();
        PrintTimeLinePicRecyclerAdapter adapter = new PrintTimeLinePicRecyclerAdapter(app, true, controller, 21,
                600, 800, new HashMap<Integer, AlbumLineModel>());
        AlbumLineModel good = new AlbumLineModel();
        good.setTaken_date("1700000000000");
        good.setPicture_url("http://img.example/baby/baby_android_new_Bean_1700000000000_1200_1600.jpg");
        AlbumLineModel small = new AlbumLineModel();
        small.setTaken_date("1700000000000");
        small.setPicture_url("http://img.example/baby/baby_android_new_Bean_1700000000001_300_400.jpg");
        adapter.replaceItems(Arrays.asList(good, small));

        PrintTimeLinePicRecyclerAdapter.ContentHolder holder = (PrintTimeLinePicRecyclerAdapter.ContentHolder)
                adapter.onCreateViewHolder(new RecyclerView(app), adapter.getItemViewType(1));
        TextView label = holder.warmLowPxText;
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, label.getVisibility());
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("像素太低", label.getText().toString());
    }

    /** Adds the album's controller to the baby tests' object graph. */
    public static class Module {
        public static class $ModuleAdapter extends ModuleAdapter<Module> {
            public $ModuleAdapter() {
                super(Module.class, new String[]{"members/com.velmefen.baby.ui.main.hucai.CustomAlbumController"},
                        new Class<?>[0], false, new Class<?>[0], false, true);
            }

            @Override
            public void getBindings(BindingsGroup map, Module module) {
            }
        }
    }
}
