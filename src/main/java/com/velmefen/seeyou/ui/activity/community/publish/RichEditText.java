package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velmefen.seeyou.ui.activity.community.model.PublishMixContentModel;
import com.oblatia.app.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖的富文本编辑器：标题、一段段正文与图片交错、末尾的投票。
 * 插入图片时放在当前正文段之后，并在图片后补一段空正文。
 * 正文文本里图片写作 [img]文件名[/img]。
 */
public class RichEditText extends ScrollView {

    public interface OnChildFocusChangeListener {
        void onChildFocusChange(ViewGroup parent, View child, boolean hasFocus);
    }

    public interface OnPhotoActionListener {
        void onPhotoAdded();

        void onPhotoDeleted();
    }

    private final LinearLayout container;
    private final SubTitleEditText titleView;
    private final SubVoteView voteView;
    private PublishTopicWatchLayout watchLayout;
    private OnChildFocusChangeListener onChildFocusChangeListener;
    private OnPhotoActionListener onPhotoActionListener;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new SubTitleEditText(context);
        watchFocus(titleView, titleView.getEditText());
        container.addView(titleView, matchWrap());
        voteView = new SubVoteView(context);
        voteView.setVisibility(GONE);
        voteView.setOnItemFocusChangedListener(new SubVoteView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(View view, boolean hasFocus) {
                if (onChildFocusChangeListener != null) {
                    onChildFocusChangeListener.onChildFocusChange(voteView, view, hasFocus);
                }
            }
        });
        container.addView(voteView, matchWrap());
        addContentItem(container.getChildCount() - 1, "");
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void watchFocus(final ViewGroup parent, final EditText child) {
        child.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onChildFocusChangeListener != null) {
                    onChildFocusChangeListener.onChildFocusChange(parent, v, hasFocus);
                }
            }
        });
    }

    private SubContentEditText addContentItem(int index, String text) {
        SubContentEditText item = new SubContentEditText(getContext());
        item.setText(text);
        watchFocus(item, item.getEditText());
        container.addView(item, index, matchWrap());
        updateContentHint();
        return item;
    }

    private SubPhotoView addPhotoItem(int index, String uri, String desc) {
        SubPhotoView item = new SubPhotoView(getContext());
        item.setPhoto(uri);
        item.setDesc(desc);
        watchFocus(item, item.getDescEditText());
        item.setOnDeleteListener(new SubPhotoView.OnDeleteListener() {
            @Override
            public void onDelete(SubPhotoView view) {
                removePhoto(view);
            }
        });
        container.addView(item, index, matchWrap());
        return item;
    }

    private void updateContentHint() {
        SubContentEditText first = getFirstContentEditText();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SubContentEditText) {
                ((SubContentEditText) child).setHint(child == first ? "说点什么吧..." : "");
            }
        }
    }

    private void removePhoto(SubPhotoView view) {
        int index = container.indexOfChild(view);
        container.removeView(view);
        // 图片前后的两段正文合成一段
        if (index > 0 && index < container.getChildCount()) {
            View before = container.getChildAt(index - 1);
            View after = container.getChildAt(index);
            if (before instanceof SubContentEditText && after instanceof SubContentEditText) {
                SubContentEditText first = (SubContentEditText) before;
                String merged = first.getText() + ((SubContentEditText) after).getText();
                container.removeView(after);
                first.setText(merged);
            }
        }
        updateContentHint();
        if (onPhotoActionListener != null) {
            onPhotoActionListener.onPhotoDeleted();
        }
    }

    public void setWatchLayout(PublishTopicWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    public void setOnChildFocusChangeListener(OnChildFocusChangeListener listener) {
        this.onChildFocusChangeListener = listener;
    }

    public void setOnPhotoActionListener(OnPhotoActionListener listener) {
        this.onPhotoActionListener = listener;
    }

    public String getTitle() {
        return titleView.getText();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public SubVoteView getVoteEditView() {
        return voteView;
    }

    public void focusVoteView() {
        voteView.focusFirstItem();
    }

    public SubContentEditText getFirstContentEditText() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SubContentEditText) {
                return (SubContentEditText) child;
            }
        }
        return null;
    }

    /**
     * 在当前正文段之后（没有焦点时在末尾）插入图片，每张图后补一段空正文
     */
    public void insertPhotos(List<String> photos) {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        int index = container.indexOfChild(voteView);
        View focused = findFocus();
        if (focused != null && focused.getParent() instanceof SubContentEditText) {
            index = container.indexOfChild((View) focused.getParent()) + 1;
        }
        SubContentEditText last = null;
        for (String photo : photos) {
            addPhotoItem(index++, photo, "");
            last = addContentItem(index++, "");
        }
        if (last != null) {
            last.getEditText().requestFocus();
        }
        if (onPhotoActionListener != null) {
            onPhotoActionListener.onPhotoAdded();
        }
    }

    /**
     * 选中的图片（路径），按出现的顺序
     */
    public List<String> getSelectedPhotos() {
        List<String> photos = new ArrayList<String>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SubPhotoView) {
                photos.add(((SubPhotoView) child).getPhotoUri());
            }
        }
        return photos;
    }

    /**
     * 正文与图片，按出现的顺序
     */
    public List<PublishMixContentModel> getContent() {
        List<PublishMixContentModel> list = new ArrayList<PublishMixContentModel>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SubContentEditText) {
                PublishMixContentModel model = new PublishMixContentModel();
                model.text = ((SubContentEditText) child).getText();
                list.add(model);
            } else if (child instanceof SubPhotoView) {
                PublishMixContentModel model = new PublishMixContentModel();
                model.photoModel = new PublishMixContentModel.PhotoModel();
                model.photoModel.photoUri = ((SubPhotoView) child).getPhotoUri();
                model.photoModel.desc = ((SubPhotoView) child).getDesc();
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 用草稿的正文与图片替换当前内容
     */
    public void setContent(List<PublishMixContentModel> contents) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof SubContentEditText || child instanceof SubPhotoView) {
                container.removeViewAt(i);
            }
        }
        int index = container.indexOfChild(voteView);
        boolean lastIsText = false;
        if (contents != null) {
            for (PublishMixContentModel model : contents) {
                if (model.photoModel != null) {
                    addPhotoItem(index++, model.photoModel.photoUri, model.photoModel.desc);
                    lastIsText = false;
                } else {
                    addContentItem(index++, model.text);
                    lastIsText = true;
                }
            }
        }
        if (!lastIsText) {
            addContentItem(index, "");
        }
        updateContentHint();
    }

    /**
     * 正文文本。withImages 时图片按位置写成 [img]文件名[/img]（有说明时后跟说明）
     */
    public String getContentText(boolean withImages) {
        StringBuilder sb = new StringBuilder();
        for (PublishMixContentModel model : getContent()) {
            if (model.photoModel != null) {
                if (withImages) {
                    sb.append("[img]").append(StringUtil.getFileNameFromPath(model.photoModel.photoUri)).append("[/img]");
                    if (model.photoModel.desc != null && model.photoModel.desc.length() > 0) {
                        sb.append(model.photoModel.desc);
                    }
                }
            } else if (model.text != null) {
                sb.append(model.text);
            }
        }
        return sb.toString().trim();
    }

    /**
     * 标题、正文、图片或投票有任一
     */
    public boolean hasContent() {
        if (getTitle().length() > 0 || getContentText(false).length() > 0 || getSelectedPhotos().size() > 0) {
            return true;
        }
        return voteView.getVisibility() == VISIBLE && voteView.getContents(true).size() > 0;
    }
}
