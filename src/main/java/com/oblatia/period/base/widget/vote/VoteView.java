/*
 * Shows a poll option either as two vote buttons or, once voted, as the result progress bar with
 * the same left and right texts. A click on either button checks the network, lets the listener
 * intercept it, and otherwise submits the vote through a request factory. The poll id, option id
 * and selections used in that request are set beforehand through chained setters. Both buttons
 * stay disabled while a request runs and are re-enabled on success or failure, and each outcome is
 * passed to the listener. While attached, the view is registered on EventBus so that skin update
 * events rerun applySkin; detaching unregisters it and detaches the factory in use.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.R;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.period.base.presenter.vote.VotePresenter;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 投票按钮
 */
public class VoteView extends FrameLayout implements View.OnClickListener {
    private VoteProgressBarWrap progressWrap;
    private View buttonContainer;
    private TextView leftButton;
    private TextView rightButton;
    private boolean voted;
    /**
     * Visibility given to the progress bar while not voted; setVoted(false) applies it, and it
     * starts as GONE.
     */
    private int unvotedVisibility = GONE;
    private VoteClickListener clickListener;
    private int pollId;
    private int optionId;
    private List<Integer> selections;
    /**
     * A caller-supplied factory takes precedence; the default is a VotePresenter created lazily on
     * the first submit.
     */
    private VoteRequestFactory requestFactory;
    private VoteRequestFactory defaultRequestFactory;

    public VoteView(@NonNull Context context) {
        this(context, null);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void applySkin() {
        if (progressWrap != null) {
            progressWrap.applySkin();
        }
        updateButtons();
    }

    private void updateButtons() {
        int text_color = SkinManager.getInstance().getColor(R.color.red_a);
        // A single drawable is shared as the background of both buttons: white_an fill, a 1dp
        // red_bt stroke and 4dp corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DeviceUtils.dipToPx(QuavolixFramework.getContext(), 4.0F));
        gradientDrawable.setColor(SkinManager.getInstance().getColor(R.color.white_an));
        gradientDrawable.setStroke(DeviceUtils.dipToPx(QuavolixFramework.getContext(), 1.0F), SkinManager.getInstance().getColor(R.color.red_bt));
        if (leftButton != null) {
            leftButton.setTextColor(text_color);
            setBackgroundCompat(leftButton, gradientDrawable);
            leftButton.setBackgroundDrawable(gradientDrawable);
        }
        if (rightButton != null) {
            rightButton.setTextColor(text_color);
            setBackgroundCompat(rightButton, gradientDrawable);
        }
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = ViewFactory.getInstance(context.getApplicationContext()).getLayoutInflater();
        View container = inflater.inflate(R.layout.layout_vote_view, this);
        progressWrap = (VoteProgressBarWrap) container.findViewById(R.id.vote_progress_wrap);
        buttonContainer = container.findViewById(R.id.button_container);
        leftButton = (TextView) container.findViewById(R.id.text_view_3);
        rightButton = (TextView) container.findViewById(R.id.text_view_4);
        // Both buttons route to onClick, which tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Gives the buttons their skin colors as soon as they are inflated.
        updateButtons();
    }

    /**
     * 设置未投票状态时，进度条的显示状态，默认隐藏进度条
     */
    public VoteView setUnvotedVisibility(int unvotedVisibility) {
        this.unvotedVisibility = unvotedVisibility;
        return this;
    }

    public boolean getVoted() {
        return voted;
    }

    /**
     * Voted shows the progress bar and hides the buttons; not voted shows the buttons and gives
     * the bar unvotedVisibility. Buttons are re-enabled in both cases.
     */
    public VoteView setVoted(boolean voted) {
        this.voted = voted;
        if (voted) {
            progressWrap.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        } else {
            progressWrap.setVisibility(unvotedVisibility);
            buttonContainer.setVisibility(View.VISIBLE);
        }
        enableButtons();
        return this;
    }

    public void setVoteProgress(int pro) {
        progressWrap.setProgress(pro);
    }

    public int getVoteProgress() {
        // Returns 0 when the wrapper has no progress bar.
        return progressWrap.getProgress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_view_3) {
            // Without a listener, clicks do nothing: no network check and no vote.
            if (clickListener != null) {
                if (!NetWorkStatusUtils.isConnected(getContext().getApplicationContext())) {//无网络时拦截并弹出提示
                    ToastUtils.postToast(getContext().getApplicationContext(), getContext().getApplicationContext().getResources().getString(R.string.not_network));
                } else if (clickListener != null && !clickListener.interceptLeftClick(v)) {
                    submitVote();
                }
            }
        } else if (id == R.id.text_view_4) {
            if (clickListener != null) {
                if (!NetWorkStatusUtils.isConnected(getContext().getApplicationContext())) {//无网络时拦截并弹出提示
                    ToastUtils.postToast(getContext().getApplicationContext(), getContext().getApplicationContext().getResources().getString(R.string.not_network));
                } else if (clickListener != null && !clickListener.interceptRightClick(v)) {
                    submitVote();
                }
            }
        }
    }

    private void submitVote() {
        // Disabling first blocks repeat submissions while the request is in flight.
        disableButtons();
        VoteRequestFactory factory;
        // The caller's factory wins; otherwise the same VotePresenter instance is reused across
        // submits.
        if (requestFactory != null) {
            factory = requestFactory;
        } else {
            if (defaultRequestFactory == null) {
                defaultRequestFactory = new VotePresenter();
            }
            factory = defaultRequestFactory;
        }
        factory.request(pollId, optionId, selections, new SimpleCallBack<Object>() {

            @Override
            public void onSuccess(NetResponse<Object> response, Object result) {
                enableButtons();
                if (clickListener != null) {
                    // The callback reads the fields when it runs, so it reports the values set at
                    // that moment, not those at submit time.
                    clickListener.onVoteSuccess(pollId, optionId, selections, result);
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable e) {
                enableButtons();
                if (clickListener != null) {
                    clickListener.onVoteFailure(pollId, optionId, selections, e);
                }
            }
        });
    }

    public void enableButtons() {
        leftButton.setEnabled(true);
        rightButton.setEnabled(true);
    }

    public void disableButtons() {
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
    }

    public VoteView setClickListener(VoteClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public VoteView setOptionId(int optionId) {
        this.optionId = optionId;
        return this;
    }

    public VoteView setPollId(int pollId) {
        this.pollId = pollId;
        return this;
    }

    public VoteView setSelections(List<Integer> selections) {
        this.selections = selections;
        return this;
    }

    /**
     * 设置请求工厂，设置后会释放默认的请求工厂
     */
    public VoteView setRequestFactory(VoteRequestFactory requestFactory) {
        // Passing null drops both factories, so the next submit creates a fresh default
        // VotePresenter.
        this.requestFactory = requestFactory;
        defaultRequestFactory = null;
        return this;
    }

    /**
     * The text goes both to the button and to the matching label inside the progress wrapper, so
     * both states show the same option names.
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
        progressWrap.setLeftText(text);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
        progressWrap.setRightText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only one factory is detached: the caller's if set, otherwise the default. Both are
        // cleared, so after reattaching, a submit with no factory set again falls back to a new
        // VotePresenter.
        if (requestFactory != null) {
            requestFactory.detachView();
            requestFactory = null;
        } else if (defaultRequestFactory != null) {
            defaultRequestFactory.detachView();
            defaultRequestFactory = null;
        }
        // Pairs with the register call in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers methods with this name on the main thread, so applySkin touches
     * the views safely.
     */
    public void onEventMainThread(SkinUpdateEvent event) {
        applySkin();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Callbacks for vote outcomes and hooks that can stop a button click from submitting.
     */
    public interface VoteClickListener {

        /**
         * 投票成功时返回的结果
         */
        void onVoteSuccess(int pollId, int optionId, List<Integer> selections, Object o);

        /**
         * 投票失败时返回的失败信息
         */
        void onVoteFailure(int pollId, int optionId, List<Integer> selections, Throwable e);

        /**
         * 拦截左侧按钮点击
         * 如果返回false，会继续执行内部方法，进行投票操作
         *
         * @return 返回true时，不进行后续投票操作
         */
        boolean interceptLeftClick(View v);

        /**
         * 拦截右侧按钮点击
         * 如果返回false，会继续执行内部方法，进行投票操作
         *
         * @return 返回true时，不进行后续投票操作
         */
        boolean interceptRightClick(View v);
    }

    /**
     * Buttons stay disabled after request until the callback's onSuccess or onFailure runs, or
     * until enableButtons or setVoted is called.
     */
    public interface VoteRequestFactory {
        void request(int pollId, int optionId, List<Integer> selections, SimpleCallBack<Object> callBack);

        /**
         * Called from onDetachedFromWindow for the factory in use when the view leaves the window.
         */
        void detachView();
    }

}
