package com.oblatia.pregnancy.tools.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.oblatia.framework.summer.BeanFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.GoodsDetailDO;
import com.oblatia.pregnancy.tools.ToolsTestEnv;
import com.oblatia.pregnancy.tools.manager.youzan.YouZanManager;
import com.velmefen.baby.proxy.BabyTime2ToolStub;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dagger.ObjectGraph;

/** The baby album asks the tools, through the protocol, for the shop item it sells. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class BabyTime2ToolImpTest {
    private static ObjectGraph graph;
    private static boolean factoryAdded;

    @Before
    public void setUp() throws Exception {
        graph = ToolsTestEnv.start();
        if (!factoryAdded) {
            // as the tools' dock registers it when the module starts
            factoryAdded = true;
            ProtocolInterpreter.getDefault().addFactory(new BeanFactory() {
                @Override
                public <T> Object getBean(Class<T> clazz) {
                    return graph != null && clazz == BabyTime2ToolImp.class ? graph.get(BabyTime2ToolImp.class) : null;
                }
            });
        }
    }

    @After
    public void tearDown() throws Exception {
        graph = null;
        ToolsTestEnv.stop();
    }

    @Test
    public void aSavedShopItemIsGivenToTheBabyAlbumWithItsVariants() {
        GoodsDetailModel goods = new Gson().fromJson("{\"alias\":\"a1\",\"title\":\"宝宝相册\",\"outer_id\":\"10001\","
                + "\"price\":\"99.00\",\"kdt_id\":\"k9\",\"num_iid\":\"n5\",\"skus\":[{\"outer_id\":\"10001\",\"sku_id\":\"s1\","
                + "\"price\":\"99.00\"},{\"outer_id\":\"10001\",\"sku_id\":\"s2\",\"price\":\"129.00\"}]}", GoodsDetailModel.class);
        YouZanManager manager = graph.get(YouZanManager.class);
        manager.saveGoodsDetail(goods);
        manager.saveGoodsDetail(goods);

        GoodsDetailDO detail = ProtocolInterpreter.getDefault().create(BabyTime2ToolStub.class).getGoodsDetailDO("10001");
        assertEquals("宝宝相册", detail.title);
        assertEquals("99.00", detail.price);
        assertEquals("n5", detail.num_iid);
        // saved twice, each variant kept once
        assertEquals(detail.skus, 2, JSON.parseArray(detail.skus).size());
        assertTrue(detail.skus, detail.skus.contains("\"s1\"") && detail.skus.contains("\"s2\""));
    }

    @Test
    public void aShopItemNotSavedYetIsNoneForTheBabyAlbum() {
        assertNull(ProtocolInterpreter.getDefault().create(BabyTime2ToolStub.class).getGoodsDetailDO("10002"));
    }
}
