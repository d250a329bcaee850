package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表 (tae_item_favorite_list): the collected goods, the recommended goods and the Taobao
 * goods.
 */
public class CollectionItemModel implements Serializable {

    public List<ChannelBrandItemDo> default_item_list;
    public List<ChannelBrandItemDo> rec_item_list;
    public List<ChannelBrandItemDo> tbk_item_list;
}
