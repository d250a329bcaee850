/*
 * Lists photo albums from PhotoController as rows with a cover thumbnail, a name and a photo
 * count, and opens BucketOverviewActivity for the tapped album by passing its BucketModel as the
 * serializable "Data" extra. Backing out, or tapping the title bar's cancel text, ends the whole
 * picking flow through PhotoController.finishPicking(true). The album list is read once in
 * onCreate, so album changes made later appear only when the screen is created again.
 */
package com.oblatia.framework.biz.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class BucketActivity extends BasePhotoActivity {
    private ListView listView;
    /**
     * Album list read from PhotoController once in onCreate; it may be null, which the adapter
     * treats as an empty list.
     */
    List<BucketModel> buckets;
    private int itemWidth;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides closing this screen, this tells PhotoController to end picking with true, the
        // same call the cancel text in BucketOverviewActivity makes.
        PhotoController.getInstance(getApplicationContext()).finishPicking(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_bucket_activity);
        // The cancel text reuses onBackPressed, so it ends picking exactly like the back key.
        titleBarCommon.setTitle("选择相册").setLeftButtonRes(-1).setRightTextRes(R.string.cancel).setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        itemWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;

        listView = (ListView) this.findViewById(R.id.listview);
        buckets = PhotoController.getInstance(this.getApplicationContext()).getBuckets();
        listView.setAdapter(new SimpleListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(BucketActivity.this, BucketOverviewActivity.class);
                Bundle bundle = new Bundle();
                // The row position indexes buckets directly, matching the adapter, which renders
                // buckets.get(position) for the same position.
                bundle.putSerializable("Data", buckets.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        getParentView().setBackgroundResource(R.drawable.bottom_bg);
    }

    @SuppressLint("InflateParams")
    private class SimpleListAdapter extends BaseAdapter {
        private static final String TAG = "SimpleListAdapter";

        @Override
        public int getCount() {

            // A null album list shows zero rows instead of reaching buckets.get in getView.
            return buckets != null ? buckets.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return 0;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Colors and backgrounds are applied only when a row is inflated, because recycled
            // rows keep them; the text and image for each position are set below on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cp_bucket_lv_item_new, null);
                ((TextView) convertView.findViewById(R.id.tv)).setTextColor(getResources().getColor(R.color.black_a));
                convertView.findViewById(R.id.right_arrow).setBackgroundResource(R.drawable.apk_all_white_selector);
                convertView.findViewById(R.id.root_view_bucket_adapter_item).setBackgroundResource(R.drawable.apk_all_white_selector);
                convertView.findViewById(R.id.dividerLine).setBackgroundResource(R.drawable.apk_all_lineone);
            }

            BucketModel bucket = buckets.get(position);

            TextView text = (TextView) convertView.findViewById(R.id.tv);
            LoaderImageView image = (LoaderImageView) convertView.findViewById(R.id.image_buck);

            String name = bucket.Name;
            // Long names are cut: a 20-character name keeps its first 14 characters plus "...",
            // giving 17 characters, while a name of exactly 15 stays whole.
            if (name.length() > 15) {
                name = name.substring(0, 14) + "...";
            }
            text.setText(name + " (" + bucket.PhotoCount + ")");

            ImageLoadParams params = new ImageLoadParams();
            params.showAnimation = false;
            params.placeholder = R.color.black_f;
            // The cover is requested at 64 by 64 with no animation and a solid placeholder color.
            params.width = 64;
            params.height = 64;
            ImageLoader.getInstance().displayImage(getApplicationContext(), image, bucket.Cover, params, null);

            return convertView;
        }
    }
}
