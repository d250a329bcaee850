/*
 * Shows a popup describing one bag from luckyBags, with avatar, name and message text, and dims
 * the activity window while it is open. The popup closes through its close button, a 5-second
 * timer or destruction of the activity. On dismissal with a network connection, a BezierTrackView
 * flies from the screen centre to the count label, target then plays a short pop animation, and
 * controller.useLuckyBag is called with the bag's id. luckyBags and message are public fields, and
 * clearBags empties them.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.widget.BezierTrackView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class LuckBagsWindow {

    public static final int DEFAULT_TYPE = 1;

    public PopupWindow popupWindow;
    public boolean isShowing;
    public List<LuckyBagModel> luckyBags = null;
    public String message;
    private HomeFragmentController controller;

    public LuckBagsWindow(HomeFragmentController controller) {
        this.controller = controller;
    }

    /**
     * The list is cleared in place before the reference is dropped, so any other holder of the
     * same list object also sees it empty.
     */
    public void clearBags() {
        if (luckyBags != null) {
            luckyBags.clear();
        }
        luckyBags = null;
        message = null;
    }

    /**
     * Compares message with the already_signed_in string resource; a null message gives false.
     */
    public boolean isAlreadySignedIn() {
        Resources resources = PregnancyHomeApp.getContext().getResources();
        return resources.getString(R.string.already_signed_in).equals(message);
    }

    /**
     * 福袋打开.
     * @param index : 福袋位置
     * @param view  : 福袋PopupWindow依附的View
     * @param count : 福袋数量提示
     * @param target : 福袋飞路径上的目标View
     */
    public void showBagDetail(final Activity activity, int index, View view, final TextView count, final View target) {
        // Returns without showing anything when there is no bag list, the index is past the end,
        // any argument is null, or the bag at that index is null.
        if (luckyBags == null || index >= luckyBags.size()) {
            return;
        }
        if (activity == null || view == null || count == null || target == null) {
            return;
        }
        final LuckyBagModel bag = luckyBags.get(index);
        if (bag == null) {
            return;
        }
        View messageView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.lucky_bag_detial_popup2, null);
        LoaderImageView avatar = (LoaderImageView) messageView.findViewById(R.id.avatar);
        TextView name = (TextView) messageView.findViewById(R.id.name);
        TextView message2 = (TextView) messageView.findViewById(R.id.lucky_words);
        message2.setText(bag.luckBagDescModel.gword);
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = params.failHolder = R.drawable.apk_zzfd_head;
        params.isCircle = true;
        params.height = params.width = DeviceUtils.dp2px(PregnancyHomeApp.getContext(), 50f);

        // For desc_type 2 the baby avatar is used if set, otherwise a URL built from uid. For
        // every other type the uid URL is loaded first, and ImageLoadListener falls back to
        // baby_avatar if that load fails.
        if (bag.desc_type == 2) {
            String urlAvatar = null;
            if (TextUtils.isEmpty(bag.luckBagDescModel.baby_avatar)) {
                urlAvatar = StringUtils.buildString("http://sc.avatars.example/avatar_", bag.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bag.luckBagDescModel.uid);
            } else {
                urlAvatar = bag.luckBagDescModel.baby_avatar;
            }
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), avatar, urlAvatar, params, null);
        } else {
            String urlAvatar = StringUtils.buildString("http://sc.avatars.example/avatar_", bag.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bag.luckBagDescModel.uid);
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), avatar, urlAvatar, params, new ImageLoadListener(avatar, bag.luckBagDescModel.baby_avatar));
        }

        // For desc_type 2 the name is the baby nickname, else the screen name with a suffix, else
        // a fixed default. Other types use the screen name or a different fixed default.
        if (bag.desc_type == 2) {
            if (TextUtils.isEmpty(bag.luckBagDescModel.baby_nick)) {
                if (TextUtils.isEmpty(bag.luckBagDescModel.screen_name)) {
                    name.setText("小小柚子");
                } else {
                    name.setText(StringUtils.buildString(bag.luckBagDescModel.screen_name, "的宝宝"));
                }
            } else {
                name.setText(bag.luckBagDescModel.baby_nick);
            }
        } else {
            if (TextUtils.isEmpty(bag.luckBagDescModel.screen_name)) {
                name.setText("暖暖用户");
            } else {
                name.setText(bag.luckBagDescModel.screen_name);
            }
        }
        final PopupWindow window = new PopupWindow(messageView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With clipping off the popup may extend past the screen edges.
        window.setClippingEnabled(false);

        window.setFocusable(true);

        window.setTouchable(true);

        // A non-null background, together with focusable, lets an outside touch or the back key
        // dismiss the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The same attributes object is kept for the dismiss listener, which puts alpha back to 1
        // to undo the dimming.
        final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.5f;

        activity.getWindow().setAttributes(attributes);

        window.setAnimationStyle(R.style.luckybag_pop);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                activity.getWindow().setAttributes(attributes);

                if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    // The fly animation starts 300 ms after dismissal.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BezierTrackView trackView = new BezierTrackView(activity);
                            int[] startLocation = new int[2];
                            // The track starts at the screen centre, for example (540, 960) on a
                            // 1080 by 1920 screen.
                            startLocation[0] = DeviceUtils.getScreenWidth(PregnancyHomeApp.getContext()) / 2;
                            startLocation[1] = DeviceUtils.getScreenHeight(PregnancyHomeApp.getContext()) / 2;
                            trackView.setStartPosition(new Point(startLocation[0], startLocation[1]));
                            //添加进DecorView中
                            ((ViewGroup) activity.getWindow().getDecorView()).addView(trackView);

                            // endLocation is filled only just before playTrack, with the count
                            // label's window position shifted 50 dp to the right.
                            int[] endLocation = new int[2];
                            trackView.setAnimationEndListener(new BezierTrackView.AnimationEndListener() {
                                @Override
                                public void onTrackEnd() {
                                    // target appears, scales from half to full size, fades in from
                                    // 0.1 and moves 20 px right and 28 px up over about 700 ms,
                                    // then is hidden when the move ends.
                                    target.setVisibility(View.VISIBLE);
                                    //动画
                                    ScaleAnimation sa = new ScaleAnimation(0.5f
                                            , 1f, 0.5f
                                            , 1f
                                            , Animation.RELATIVE_TO_SELF, 0.5f
                                            , Animation.RELATIVE_TO_SELF
                                            , 0.5f);
                                    sa.setDuration(700);

                                    AlphaAnimation aa = new AlphaAnimation(0.1f, 1f);
                                    aa.setDuration(660);

                                    TranslateAnimation ta = new TranslateAnimation(0, 20, 0, -28);
                                    ta.setDuration(700);
                                    ta.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            target.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    // false means each animation keeps its own interpolator
                                    // instead of sharing the set's.
                                    AnimationSet animationSet = new AnimationSet(false);
                                    animationSet.addAnimation(sa);
                                    animationSet.addAnimation(aa);
                                    animationSet.addAnimation(ta);
                                    target.startAnimation(animationSet);
                                }
                            });
                            count.getLocationInWindow(endLocation);
                            trackView.setEndPosition(new Point(endLocation[0] + DeviceUtils.dp2px(PregnancyHomeApp.getContext(), 50f), endLocation[1]));
                            trackView.playTrack();
                        }
                    }, 300);
                    AnalysisClickAgent.onEventWithParam(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("jhy-sx").appendParam("from", "接好孕"));

                    // The network is checked again just before useLuckyBag; if it was lost
                    // meanwhile, a network toast is shown instead.
                    if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                        controller.useLuckyBag(bag.luckBagDescModel.id);
                    } else {
                        ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.network_broken);
                    }
                }
            }
        });
        // The popup is centred in the window that holds view.
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
        View close = messageView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "jhy-gb");
                window.dismiss();
            }
        });

        // The handler is tied to the calling thread's Looper, so showBagDetail must run on a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();
        final Runnable autoDismiss = new Runnable() {   //5秒自动消失
            @Override
            public void run() {
                window.dismiss();
            }
        };
        // One lifecycle callback is registered per popup. It removes itself only when this
        // activity is destroyed, cancelling the timer and dismissing the popup.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    handler.removeCallbacks(autoDismiss);
                    window.dismiss();
                }
            }
        });
        // The popup closes on its own after 5000 ms unless it has already been dismissed.
        handler.postDelayed(autoDismiss, 5000);
    }

    /**
     * Only onFail acts: it loads the fallback URL into the same avatar view with the same circular
     * placeholder settings.
     */
    private class ImageLoadListener implements AbstractImageLoader.onCallBack {
        LoaderImageView avatar;
        String urlAvatar;

        public ImageLoadListener(LoaderImageView avatar, String urlAvatar) {
            this.avatar = avatar;
            this.urlAvatar = urlAvatar;
        }

        @Override
        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {

        }

        @Override
        public void onFail(String url, Object... objects) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholder = params.failHolder = R.drawable.apk_zzfd_head;
            params.isCircle = true;
            params.height = params.width = DeviceUtils.dp2px(PregnancyHomeApp.getContext(), 50f);
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), avatar, this.urlAvatar, params, null);
        }

        @Override
        public void onProgress(int i, int i1) {

        }

        @Override
        public void onExtend(Object... objects) {

        }
    }
}
