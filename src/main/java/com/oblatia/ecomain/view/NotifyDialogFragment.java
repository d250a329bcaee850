package com.oblatia.ecomain.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.NotifyModel;
import com.oblatia.ecomain.utils.NotifyHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The shop's notify dialog: the picture, title and text of the NotifyModel (argument
 * "notify_model"), a button that opens its redirect_url, "不再提醒" (never again) and "关闭".
 * Each showing is recorded with {@link NotifyHelper#recordShown}.
 */
public class NotifyDialogFragment extends DialogFragment implements View.OnClickListener {

    private NotifyModel model;
    private boolean closed;

    /** Whether the user closed the dialog (by one of its buttons). */
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable("notify_model") instanceof NotifyModel) {
            model = (NotifyModel) args.getSerializable("notify_model");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eco_notify_dialog, container, false);
        LoaderImageView picture = (LoaderImageView) view.findViewById(R.id.iv_notify_picture);
        TextView title = (TextView) view.findViewById(R.id.tv_notify_title);
        TextView content = (TextView) view.findViewById(R.id.tv_notify_content);
        TextView go = (TextView) view.findViewById(R.id.tv_notify_go);
        if (model != null) {
            if (!TextUtils.isEmpty(model.picture)) {
                picture.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(getActivity(), picture, model.picture, new ImageLoadParams(), null);
            }
            title.setText(model.title == null ? "" : model.title);
            content.setText(model.content == null ? "" : model.content);
            go.setVisibility(TextUtils.isEmpty(model.redirect_url) ? View.GONE : View.VISIBLE);
        }
        go.setOnClickListener(this);
        view.findViewById(R.id.tv_notify_never).setOnClickListener(this);
        view.findViewById(R.id.tv_notify_close).setOnClickListener(this);
        if (savedInstanceState == null && getActivity() != null) {
            NotifyHelper.recordShown(getActivity());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_notify_go && model != null) {
            EcoUriHelper.openUri(getActivity(), model.redirect_url);
        } else if (id == R.id.tv_notify_never && getActivity() != null) {
            NotifyHelper.setNotifyClosed(getActivity(), true);
        }
        closed = true;
        dismissAllowingStateLoss();
    }
}
