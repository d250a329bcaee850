package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A view on its own; the program's application is not needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class LoadingViewTest {

    @Test
    public void statesShowSpinnerOrPictureWithTheirMessage() {
        Application app = RuntimeEnvironment.getApplication();
        LoadingView view = new LoadingView(app);
        assertEquals(View.GONE, view.getVisibility());

        view.setStatus(LoadingView.STATUS_LOADING);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.GONE, view.getImageView().getVisibility());
        assertEquals(app.getString(com.oblatia.framework.ui.R.string.loading_view_loading),
                view.getResultTextView().getText().toString());

        view.setStatus(LoadingView.STATUS_NONETWORK);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, view.getImageView().getVisibility());
        assertEquals(app.getString(com.oblatia.framework.ui.R.string.loading_view_no_network),
                view.getResultTextView().getText().toString());

        view.setContent(LoadingView.STATUS_NODATA, "还没有记录");
        assertEquals("还没有记录", view.getResultTextView().getText().toString());
        assertEquals(LoadingView.STATUS_NODATA, view.getStatus());

        view.hide();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expandMeasuresItsContentAtItsParentsWidth() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        ExpandableAndCollapseView view = new ExpandableAndCollapseView(app);
        TextView text = new TextView(app);
        text.setText("宝宝这周已经有一个柠檬那么大了，妈妈要多吃蔬菜水果，注意休息，按时去医院做产检。");
        view.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, 200, parent.getMeasuredHeight());
        int shown = view.getHeight();

        view.expand();
        assertEquals(shown, view.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAnimationListenerHearsEachExpandAndCollapse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableAndCollapseView view = new ExpandableAndCollapseView(activity);
        TextView text = new TextView(activity);
        text.setText("宝宝这周已经有一个柠檬那么大了。");
        view.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> heard = new ArrayList<>();
        view.setLayoutAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                heard.add("end");
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.expand();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[end, end]", heard.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedTransformationWorksForTheImageLoader() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Object oval = new RoundedTransformationBuilder().setOval(true).build();

        Bitmap out = ((com.squareup.picasso.Transformation) oval).transform(source);
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
        assertEquals(Color.RED, out.getPixel(20, 20));
    }
}
