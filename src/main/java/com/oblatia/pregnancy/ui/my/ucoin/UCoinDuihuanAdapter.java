/*
 * Renders the rows of the list that UCoinDuihuanFragment fills from exchange-list replies. Each
 * UCoinDuihuanDO fills one recycled row through a ViewHolder, and the record's type picks the date
 * and state texts. getStatusText turns a numeric status into a label for types 1, 3 and 4, while
 * type 5 maps its own status codes inline. bindReportButton then uses type and status to decide
 * whether the row's button shows, what it says, and which URL the button and the row tap open in
 * WebViewActivity. Button and tag are hidden on each bind before a case shows them again, since
 * rows are reused.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.UCoinDuihuanDO;
import com.oblatia.pregnancy.ui.main.IconHolder;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class UCoinDuihuanAdapter extends BaseAdapter {
    /**
     * Context used to inflate rows, read strings and start WebViewActivity; rows keep it through
     * their click listeners.
     */
    Activity activity;
    /**
     * This is the caller's list itself, not a copy: the fragment adds pages to the same list and
     * calls notifyDataSetChanged, so getCount and getItem see the new rows.
     */
    private List<UCoinDuihuanDO> data;

    public UCoinDuihuanAdapter(Activity activity, List<UCoinDuihuanDO> data) {
        super();
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UCoinDuihuanDO ucddo = (UCoinDuihuanDO) getItem(position);
        ViewHolder holder;
        // A new row is inflated and its views are looked up once, with the holder kept as the
        // view's tag; recycled rows skip these lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_coin_duihuan_item, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row gets the selector background. The else branch is needed so that a
        // recycled first row does not carry the selector to another position.
        if (position == 0) {
            holder.container.setBackgroundResource(R.drawable.apk_all_white_selector);
        } else {
            holder.container.setBackgroundResource(R.drawable.apk_all_white);
        }
        // Placeholder, failure and retry all use the same colour, so a row shows one blank tile
        // until its image arrives.
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderDrawable = R.color.bg_default_loading;
        params.failureDrawable = R.color.bg_default_loading;
        params.retryDrawable = R.color.bg_default_loading;
        params.circleImage = false;
        ImageLoader.getInstance().displayImage(PregnancyApp.getContext(), holder.icon, ucddo.images, params, null);
        holder.name.setText(ucddo.name);
        // Both are hidden here and shown again only by the cases that need them. A row reused from
        // a type 5 record loses its tag, and bindReportButton decides the button.
        holder.button.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        // Types 1 and 3 bind the same way. Type 2 shows validity and coupon instead of a status.
        // Type 4 differs from type 1 only in its date label.
        switch (ucddo.type) {
            case 1:
                holder.date.setText(activity.getString(R.string.apply_time, ucddo.time));
                // For an unknown code getStatusText returns an empty string, which leaves just the
                // status label.
                holder.state.setText(activity.getString(R.string.status, getStatusText(ucddo.status, ucddo.star)));
                bindReportButton(holder, holder.button, ucddo);
                break;
            case 2://优惠券
                holder.date.setText(activity.getString(R.string.validate_time, ucddo.validity));
                holder.state.setText(activity.getString(R.string.serial_number, ucddo.coupon));
                bindReportButton(holder, holder.button, ucddo);
                break;
            case 3:
                holder.date.setText(activity.getString(R.string.apply_time, ucddo.time));
                holder.state.setText(activity.getString(R.string.status, getStatusText(ucddo.status, ucddo.star)));
                bindReportButton(holder, holder.button, ucddo);
                break;
            case 4://抽奖
                holder.date.setText(activity.getString(R.string.lottery_time, ucddo.time));
                holder.state.setText(activity.getString(R.string.status, getStatusText(ucddo.status, ucddo.star)));
                bindReportButton(holder, holder.button, ucddo);
                break;
            case 5:
                holder.tag.setVisibility(View.VISIBLE);
                holder.date.setText(activity.getString(R.string.lottery_opentime, ucddo.time));
                // 5001, 5002 and 5003 set their state text; any other status shows just the
                // status label.
                switch (ucddo.status) {
                    case 5001:
                        holder.state.setText(activity.getString(R.string.status_wkj));
                        break;
                    case 5002:
                        holder.state.setText(activity.getString(R.string.status_wzj));
                        break;
                    case 5003:
                        holder.state.setText(activity.getString(R.string.status_yzj));
                        break;
                    default:
                        holder.state.setText(activity.getString(R.string.status, ""));
                        break;
                }
                bindReportButton(holder, holder.button, ucddo);
                break;
        }
        return convertView;
    }

    /**
     * Maps a status code to a label. Codes 0, 1, -1, 2 to 7 and 61 each have a string, and any
     * other code yields an empty string. Status 4 also formats the star count into its text, so
     * status 4 with star 3 gives tryout_comment filled with 3.
     */
    private String getStatusText(int status, int star) {
        String statusText = "";
        switch (status) {
            case 0:
                statusText = activity.getString(R.string.apply_shz);
                break;
            case 1:
                statusText = activity.getString(R.string.apply_tg);
                break;
            case -1:
                statusText = activity.getString(R.string.apply_wtg);
                break;
            case 2:
                statusText = activity.getString(R.string.wait_for_report);
                break;
            case 3:
                statusText = activity.getString(R.string.wait_for_comment);
                break;
            case 4:
                statusText = activity.getString(R.string.tryout_comment, star);
                break;
            case 5:
                statusText = activity.getString(R.string.havent_send);
                break;
            case 6:
                statusText = activity.getString(R.string.have_send);
                break;
            case 7:
                statusText = activity.getString(R.string.refund);
                break;
            case 61:
                statusText = activity.getString(R.string.sending);
                break;
            default:
                break;
        }
        return statusText;
    }

    /**
     * Sets the row button and both click targets. Type 5 always shows the button and uses the
     * record's own url. Other types look at status: 2, 3 and 4 show the button and point at the
     * report endpoint with type submit, modify or view. Any other status hides the button with
     * empty text and falls back to the record's url.
     */
    private void bindReportButton(final ViewHolder holder, Button button, final UCoinDuihuanDO ucddo) {
        String buttonText = "";
        String url = "";
        // Pieces for the report URL: the endpoint, then id from pid and aid from aid, ending at
        // type= so a suffix can follow. With pid 12, aid 34 and status 3, the pieces passed to
        // concat end '?id=', 12, '&aid=', 34, '&type=' and then 'modify'.
        String urlPrefix = StringToolUtils.concat(API.GET_UCOIN_EXCHANGE_REPORT.getUrl(), "?id=", ucddo.pid, "&aid=", ucddo.aid, "&type=");
        if (ucddo.type == 5) {
            buttonText = activity.getString(R.string.have_look);
            url = ucddo.url;
            button.setVisibility(View.VISIBLE);
        } else {
            switch (ucddo.status) {
                case 2:
                    buttonText = activity.getString(R.string.test_report);
                    url = StringToolUtils.concat(urlPrefix, "submit");
                    button.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    buttonText = activity.getString(R.string.modify_report);
                    url = StringToolUtils.concat(urlPrefix, "modify");
                    button.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    buttonText = activity.getString(R.string.check_report);
                    url = StringToolUtils.concat(urlPrefix, "view");
                    button.setVisibility(View.VISIBLE);
                    break;
                default:
                    url = ucddo.url;
                    button.setVisibility(View.GONE);
                    break;
            }
        }
        // Text is set even when the button is hidden, so a recycled row never shows a previous
        // label.
        button.setText(buttonText);
        // Copied to a final local because the anonymous listeners below capture it.
        final String finalUrl = url;
        // A new listener replaces the old one on each bind, so a recycled button opens the current
        // record.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.enterActivity(activity, finalUrl, "", true, false, false);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens the URL only for types 5, 3 and 2, or for status 2, 3 and 4. A
                // type 1 or 4 record with status 1 does nothing on tap, while a type 2 record with
                // status 0 opens its own url even though its button is hidden.
                if (ucddo.type == 5 || ucddo.type == 3 || ucddo.type == 2
                        || ucddo.status == 2 || ucddo.status == 3 || ucddo.status == 4) {
                    WebViewActivity.enterActivity(activity, finalUrl, "", true, false, false);
                }
            }
        });
    }

    /**
     * Holds one row's views, filled once by bindViews when the row is inflated.
     */
    private class ViewHolder extends IconHolder {
        private LoaderImageView icon;
        private TextView name;
        private TextView date;
        private TextView state;
        private Button button;
        private RelativeLayout container;
        private ImageView tag;

        /**
         * The divider lookup keeps no result. Name and state ids come from the com.quavolix.eco R
         * class, the rest from the app's own.
         */
        private void bindViews(View convertView) {
            convertView.findViewById(R.id.divider);
            container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            icon = (LoaderImageView) convertView.findViewById(R.id.ivIcon);
            name = (TextView) convertView.findViewById(com.quavolix.eco.R.id.tvName);
            date = (TextView) convertView.findViewById(R.id.tvDate);
            state = (TextView) convertView.findViewById(com.quavolix.eco.R.id.tvState);
            button = (Button) convertView.findViewById(R.id.btnUse);
            tag = (ImageView) convertView.findViewById(R.id.ivTag);
        }
    }
}
