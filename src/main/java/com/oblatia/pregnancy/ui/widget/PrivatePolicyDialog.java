/*
 * Privacy-policy consent flow built on XiuAlertDialog. showPolicyDialog builds the dialog, turns
 * the two bracketed policy titles in its text into links that open a WebViewActivity, and wires
 * the agree and decline buttons. Declining opens a second confirmation dialog that either reopens
 * the policy dialog or reports refusal. Static flags shared by all instances stop a second policy
 * dialog from opening while one is showing, and stop a decline from also being reported as a plain
 * dismissal. Each showing and each agreement is posted as an event through a TaskManager task, and
 * the outcome reaches the caller through CallBack.
 */
package com.oblatia.pregnancy.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.apm.controller.SessionCreator;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * @Description: 提示对话框（左右两个按钮）
 */
public class PrivatePolicyDialog extends XiuAlertDialog {
    /**
     * Bundled asset pages, opened in place of the remote ones when there is no network.
     */
    private static final String PROTOCOL_URL = "file:///android_asset/protocol.htm";
    private static final String PRIVACY_URL = "file:///android_asset/privacy.htm";
    TextView okView;
    TextView cancelView;
    TextView tipView;

    /**
     * Shared by every instance. It is set after show and cleared by the dismiss listener.
     */
    public static boolean isDialogShowing = false;
    /**
     * Set when decline is pressed so the dismiss listener skips onDismissed. The listener then
     * resets it.
     */
    public static boolean declineClicked = false;

    public PrivatePolicyDialog(Activity context, String title) {
        super(context, title);
        setCanceledOnTouchOutside(false);
        tipView = (TextView)this.findViewById(R.id.tvTip);
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_private_policy;
    }

    @Override
    protected void initView() {
        // Runs the base setup first, then finds the agree and decline buttons in this layout.
        super.initView();
        okView = (TextView)this.findViewById(R.id.txtOk);
        cancelView = (TextView)this.findViewById(R.id.txtCancel);

    }

    private void setContent(String content) {
        setSpannableText(content, tvContent);
    }

    /**
     * Adds a link span to the first occurrence of each bracketed title that appears in the text; a
     * missing title gets no link. Start and end come from the same indexOf, so the span covers
     * exactly the title, brackets included. For example, the privacy title found at index 10 has
     * length 6, so its span is 10..16.
     */
    private void setSpannableText(String text, TextView tv) {
        SpannableString spannableString = new SpannableString(text);
        if (text.contains("《隐私政策》")) {
            ClickableSpan privacyStringCS = createLinkSpan(title, AppSwitcher.getPrivacyUrl());
            int startIndex = text.indexOf("《隐私政策》");
            int endIndex = text.indexOf("《隐私政策》");
            spannableString.setSpan(privacyStringCS, startIndex, endIndex + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.contains("《美柚孕期用户使用协议》")) {
            ClickableSpan protocolStringCS = createLinkSpan("美柚孕期用户使用协议", AppSwitcher.getAgreementUrl());
            int startIndex1 = text.indexOf("《美柚孕期用户使用协议》");
            int endIndex1 = text.indexOf("《美柚孕期用户使用协议》");
            spannableString.setSpan(protocolStringCS, startIndex1, endIndex1 + "《美柚孕期用户使用协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The transparent highlight avoids a colored block when a link is tapped.
        // LinkMovementMethod is what makes the spans respond to clicks.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
    }

    private ClickableSpan createLinkSpan(final String title, final String entranceLink) {
        return new ClickableSpan()

        {
            @Override
            public void onClick(@NonNull View view) {
                String url = entranceLink;
                // With no network, the two known remote addresses are replaced by the bundled
                // pages. Any other address opens unchanged.
                if (!NetWorkStatusUtils.isNetworkAvailable(QuavolixFramework.getContext())) {//无网络的话，显示本地的隐私政策
                    if (url.equals(AppSwitcher.getPrivacyUrl())) {
                        url = PRIVACY_URL;
                    } else if (url.equals(AppSwitcher.getAgreementUrl())) {
                        url = PROTOCOL_URL;
                    }
                }
                WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                        .withTitle(title)
                        .withUseWebTitle(false)
                        .withIsShowLoadingViewIfNoNetwork(false)
                        .withIgnoreNight(true)
                        .withRefresh(false)
                        .build();
                WebViewActivity.enterActivity(PregnancyApp.getContext(), webViewParams);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws links bold and underlined in the black_at color instead of the default
                // link color.
                ds.setColor(getContext().getResources().getColor(com.cmic.sso.R.color.black_at));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(true);
            }
        };
    }

    public TextView getOkView() {
        return okView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * 展示隐私协议说明
     * @return 弹框失败时返回 false
     */
    public static boolean showPolicyDialog(final Activity activity, final CallBack callBack) {
        // Returns true without opening another dialog, so true means a policy dialog is up, not
        // that a new one was created.
        if (isDialogShowing) {
            return true;
        }
        try {
            final PrivatePolicyDialog dialog = new PrivatePolicyDialog(activity,
                    activity.getResources().getString(R.string.private_policy_dialog_title));
            dialog.setContent(activity.getResources().getString(R.string.private_policy_dialog_content));
            dialog.getOkView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Records the agreement before closing. declineClicked is still false
                        // here, so the dismiss listener also reports onDismissed, and the caller
                        // receives both onAgree and onDismissed.
                        postPolicyToGa(2);
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.onAgree();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Must be set before dismiss so the dismiss listener skips onDismissed on
                        // this path.
                        declineClicked = true;
                        dialog.dismiss();
                        showDisagreeDialog(activity, dialog, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isDialogShowing = false;
                    if(!declineClicked && callBack!=null){
                        callBack.onDismissed();
                    }
                    declineClicked = false;
                }
            });
            dialog.show();
            postPolicyToGa(1);
            // Set only after show returns. An exception thrown earlier leaves it false and makes
            // the method return false.
            isDialogShowing = true;
            declineClicked = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Second step of a decline, shown after the policy dialog has been dismissed. Its OK button
     * reopens the policy dialog through showPolicyDialog, and its cancel button reports
     * onDisagree.
     */
    private static void showDisagreeDialog(final Activity activity, final PrivatePolicyDialog dialog, final CallBack callBack) {
        try {
            String disagreeInfo = "若您不同意《隐私政策》和《美柚孕期用户使用协议》将无法使用我们的产品和服务，并会退出App。";
            String agreeString = "我再想想";
            final XiuAlertDialog alertDialog = new XiuAlertDialog(activity, null, disagreeInfo);
            alertDialog.setButtonCancleText("仍不同意");
            alertDialog.setButtonOkText(agreeString);
            // Stops a tap outside from closing the prompt without either choice.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    try {
                        showPolicyDialog(activity, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                    try {
                        if(callBack!=null){
                            callBack.onDisagree();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * action 1:展示弹框 2:用户点击同意按钮时
     */
    static void postPolicyToGa(final int action) {
        // Submitted to TaskManager as a named task. Failures inside are only printed, so reporting
        // never changes the dialog flow.
        TaskManager.getInstance().submit("postPolicyToGa", new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();

                String requestUrl = "";
                // Picks the endpoint based on whether the config reports a test environment.
                if (ConfigManager.getInstance(QuavolixFramework.getContext()).isTestEnv()) {//测试环境
                    requestUrl = "https://test-ga.tracker.example/event";
                } else {
                    requestUrl = "https://ga.tracker.example/event";
                }
                HttpURLConnection httpURLConnection = null;
                PrintWriter printWriter = null;
                BufferedReader bufferedReader = null;
                try {
                    if (!requestUrl.equals("")) {

                        URL new_url = new URL(requestUrl);
                        httpURLConnection = (HttpURLConnection) new_url.openConnection();
                        httpURLConnection.setRequestProperty("Content-type", "application/json; charset=utf-8");
                        // The session-id and myclient header values come from the SessionCreator
                        // and ChannelUtil calls.
                        httpURLConnection.setRequestProperty("session-id", "" + SessionCreator.getInstance().b());
                        httpURLConnection.setRequestProperty("myclient", ChannelUtil.b(QuavolixFramework.getContext()));
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setRequestMethod("POST");

                        JSONObject jsonEntity = new JSONObject();
                        jsonEntity.put("event", "yszctc");
                        jsonEntity.put("action", action);
                        // The body is a JSON object with a fixed event name, the action code and
                        // the current time in milliseconds as a string.
                        jsonEntity.put("event_time", "" + System.currentTimeMillis());

                        printWriter = new PrintWriter(httpURLConnection.getOutputStream());
                        printWriter.print(jsonEntity.toString());
                        printWriter.flush();

                        // Reading the response completes the exchange before the streams are
                        // closed.
                        bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        String returnContent = stringBuilder.toString().trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the writer, then the reader, then the connection, each only if it was
                    // opened. An exception from any close is printed and skips the closes after
                    // it.
                    try {
                        if (printWriter != null) {
                            printWriter.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Reports the outcome of the consent flow: onAgree after the agree button, onDisagree after
     * decline followed by the confirmation's cancel button, and onDismissed whenever the policy
     * dialog closes other than by decline.
     */
    public interface CallBack{
        void onAgree();
        void onDisagree();
        void onDismissed();
    }
}
