package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils;

import java.io.File;

/**
 * 富文本编辑器里的一张图：图片、删除按钮和图片说明
 */
public class SubPhotoView extends LinearLayout implements ISubView {

    public interface OnDeleteListener {
        void onDelete(SubPhotoView view);
    }

    private final ImageView imageView;
    private final EditText descView;
    private String photoUri = "";
    private OnDeleteListener onDeleteListener;

    public SubPhotoView(Context context) {
        this(context, null);
    }

    public SubPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextSize(18);
        deleteView.setTextColor(0xFFFFFFFF);
        deleteView.setBackgroundColor(0x80000000);
        int padding = DeviceUtils.dip2px(context, 6);
        deleteView.setPadding(padding, 0, padding, 0);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(SubPhotoView.this);
                }
            }
        });
        frame.addView(deleteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        descView = new EditText(context);
        descView.setHint("添加图片说明（选填）");
        descView.setTextSize(13);
        descView.setBackgroundColor(Color.TRANSPARENT);
        addView(descView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    /** 本地图片的路径（或地址） */
    public void setPhoto(String uri) {
        photoUri = uri == null ? "" : uri;
        if (photoUri.startsWith("/")) {
            imageView.setImageURI(Uri.fromFile(new File(photoUri)));
        } else if (photoUri.length() > 0) {
            imageView.setImageURI(Uri.parse(photoUri));
        }
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public EditText getDescEditText() {
        return descView;
    }

    public String getDesc() {
        return descView.getText().toString().trim();
    }

    public void setDesc(String desc) {
        descView.setText(desc == null ? "" : desc);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
