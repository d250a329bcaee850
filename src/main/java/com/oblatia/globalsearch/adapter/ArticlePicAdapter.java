/*
 * Binds a list of image URL strings to the article picture item layout, loading each URL into the
 * row's image view with one default load-parameter object shared by every row.
 */
package com.oblatia.globalsearch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.util.DefaultImageLoadParams;
import com.oblatia.globalsearch.R;

import java.util.List;

public class ArticlePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Created once per adapter and passed to every displayImage call.
     */
    private DefaultImageLoadParams imageLoadParams = new DefaultImageLoadParams();

    public ArticlePicAdapter(List<String> data) {
        super(R.layout.frg_search_result_item_article_pic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.displayImage(R.id.search_result_article_imv, item, imageLoadParams, null);
    }

}
