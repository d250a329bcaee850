/*
 * Inflates a panel that holds a list of photo buckets over a tappable backdrop, and forwards taps
 * on list rows to a registered OnBucketItemClicked listener. setData refills the list object the
 * adapter was built with and then refreshes the adapter. show and hide slide the panel in and out
 * with the snackbar animations, and the showing flag makes repeated calls do nothing. hide makes
 * the view GONE and notifies the OnDismissListener only after its exit animation ends.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.snackbar.AnimationSnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoPoLayout extends LinearLayout {

    RelativeLayout tranLayout;

    View bgView;
    ListView listView;

    PopListAdapter adapter;

    OnBucketItemClicked bucketItemClickListener;

    OnDismissListener dismissListener;

    /**
     * This list is created once and handed to the adapter in initView. setData changes it in place
     * and never reassigns it.
     */
    List<BucketModel> buckets = new ArrayList<> ();

    /**
     * The flag flips at the start of show and hide, not when their animations finish. A hide right
     * after show therefore acts at once, and the view can still be visible while this is false.
     */
    public boolean showing;

    public ChoosePhotoPoLayout (Context context) {
        super (context);
        initView ();
    }

    public ChoosePhotoPoLayout (Context context, @Nullable AttributeSet attrs) {
        super (context, attrs);
        initView ();
    }

    public ChoosePhotoPoLayout (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        initView ();
    }


    private void initView () {

        // Each of the three constructors calls initView, so the layout is inflated once per
        // instance and the child lookups below search inside it.
        addView (ViewFactory.from (getContext ()).getLayoutInflater ().inflate (R.layout.publish_pop_layout, null));

        tranLayout = ( RelativeLayout ) findViewById (R.id.rl_tran);

        bgView = findViewById (R.id.v_bg);
        // Tapping the backdrop outside the list hides the panel.
        bgView.setOnClickListener (new OnClickListener () {
            @Override
            public void onClick (View v) {
                hide ();
            }
        });

        listView = ( ListView ) findViewById (R.id.list_view);

        adapter = new PopListAdapter (getContext (), buckets, 0);
        listView.setAdapter (adapter);

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

                if (bucketItemClickListener != null) {
                    // The row is looked up in the adapter by position and passed on together with
                    // that position. Taps are ignored when no listener is set.
                    bucketItemClickListener.onItemClicked (adapter.getBucket (position), position);
                }

            }
        });

    }

    public void setData (List<BucketModel> data) {
        buckets.clear ();
        // Items are copied, so later changes to the caller's list do not reach the panel until
        // setData runs again.
        buckets.addAll (data);
        adapter.notifyDataSetChanged ();
    }

    public void show () {

        if (showing)
            return;

        showing = true;

        setVisibility (View.VISIBLE);
        AlphaAnimation animation1 = new AlphaAnimation (0.0f, 1.0f);
        animation1.setDuration (300);
        animation1.setFillAfter (true);
        // The backdrop is set straight to 0.95 alpha instead of being faded in.
        bgView.setAlpha (1.0f * 0.95f);

        Animation animation = AnimationUtils.loadAnimation (getContext (), R.anim.snackbar_top_in);
        tranLayout.startAnimation (animation);
        animation.setAnimationListener (new AnimationSnackbarUtils.AnimationListenerAdapter () {
            @Override
            public void onAnimationEnd (Animation animation) {
                super.onAnimationEnd (animation);
                // Rows are refreshed again once the slide-in completes.
                adapter.notifyDataSetChanged ();
            }
        });
    }

    public void hide () {

        if (!showing)
            return;

        showing = false;

        AlphaAnimation animation = new AlphaAnimation (1.0f, 0.0f);
        animation.setDuration (300);
        animation.setFillAfter (true);
        Animation animation1 = AnimationUtils.loadAnimation (getContext (), R.anim.snackbar_top_out);
        tranLayout.startAnimation (animation1);

        animation1.setAnimationListener (new AnimationSnackbarUtils.AnimationListenerAdapter () {
            @Override
            public void onAnimationEnd (Animation animation) {
                super.onAnimationEnd (animation);
                // GONE waits for the end of the animation so the exit slide stays visible while it
                // plays.
                setVisibility (GONE);

                if (dismissListener != null) {
                    dismissListener.onDismiss ();
                }
            }
        });
    }

    public boolean isShowing () {
        return showing;
    }


    public void setOnBucketItemClicked (OnBucketItemClicked listener) {
        bucketItemClickListener = listener;
    }

    public interface OnBucketItemClicked {
        void onItemClicked (BucketModel bucketModel, int position);
    }

    public interface OnDismissListener {
        void onDismiss ();
    }

    public void setOnDismissListener (OnDismissListener listener) {
        dismissListener = listener;
    }

}
