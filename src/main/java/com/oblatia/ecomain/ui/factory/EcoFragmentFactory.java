/*
 * Turns a routing URL into the Fragment that shows it. createFragment parses the URL and builds a
 * string map from it, adding three entries: the full URL, its path, and the query as JSON. It then
 * picks a builder by exact path match, and each builder turns the map into a Bundle with toBundle
 * and passes it to the target fragment's factory method. Channel pages come from
 * FlowChannelFragment or SaleChannelFragment according to the useFlowChannel flag on the single
 * shared instance, so that flag must be set before createFragment or createDefaultFragment is
 * called.
 */
package com.oblatia.ecomain.ui.factory;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoEmbedPadWebFragment;
import com.oblatia.ecobase.ui.EcoEmbedWebViewFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecomain.ui.TodaySaleHuodongFragment;
import com.oblatia.ecomain.ui.sale.FlowChannelFragment;
import com.oblatia.ecomain.ui.sale.SaleBrandFragment;
import com.oblatia.ecomain.ui.sale.SaleChannelFragment;
import com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;

import java.util.Map;

import org.json.JSONObject;

public class EcoFragmentFactory extends IFragmentFactory {
    /**
     * Eagerly created singleton; with the constructor private, getInstance is the only way in, so
     * every caller shares one useFlowChannel value.
     */
    private static EcoFragmentFactory instance = new EcoFragmentFactory();

    /**
     * Read only by createChannelFragment; the default false selects SaleChannelFragment.
     */
    private boolean useFlowChannel;

    public boolean getUseFlowChannel() {
        return useFlowChannel;
    }

    public void setUseFlowChannel(boolean useFlowChannel) {
        this.useFlowChannel = useFlowChannel;
    }

    private EcoFragmentFactory() {
    }

    public static EcoFragmentFactory getInstance() {
        return instance;
    }

    @Override
    public Fragment createFragment(String url) {
        Fragment fragment;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        // Starts from the map EcoStringUtils builds from the URL; the put calls below overwrite
        // any entry with the same key.
        Map<String, String> arguments = EcoStringUtils.parseJsonToSortedMap(url);
        arguments.put("redirect_url", url);
        arguments.put("uri-call-path", path);
        // If building the JSON fails, the exception is only printed and uri-call-param is left out
        // of the map; the fragment is still created.
        try {
            arguments.put("uri-call-param", new JSONObject(WebViewUrlUitl.getParamMap(uri)).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null path (e.g. a URL with no path) is treated as an empty path; any unmatched path
        // falls back to the channel fragment.
        switch (path == null ? "" : path) {
            case "/sale/channel":
                fragment = createChannelFragment(arguments);
                break;
            case "/brand":
                fragment = createBrandFragment(arguments);
                break;
            case "/sale/session":
                fragment = createSessionFragment(arguments);
                break;
            case "/sale/activity":
                fragment = createActivityFragment(arguments);
                break;
            // The three web paths are aliases and all go through createWebFragment, which chooses
            // between the pad and normal web fragments.
            case "/ebweb":
                fragment = createWebFragment(arguments);
                break;
            case "/webview":
                fragment = createWebFragment(arguments);
                break;

            case "/web":
                fragment = createWebFragment(arguments);
                break;

            default:
                fragment = createChannelFragment(arguments);
                break;
        }

        return fragment;
    }

    @Override
    public Fragment createDefaultFragment() {
        return createChannelFragment(null);
    }

    private Fragment createSessionFragment(Map<String, String> arguments) {
        // Session pages reuse the special-category fragment with the next-brand button turned off
        // through the string flag "false".
        arguments.put("is_show_next_brand_button", "false");
        return SpecialTabCategoryMainFragment.newInstance(toBundle(arguments), true);
    }

    private EcoBaseFragment createChannelFragment(Map<String, String> arguments) {
        return getUseFlowChannel() ? FlowChannelFragment.newInstance(toBundle(arguments)) : SaleChannelFragment.newInstanceWithArgs(toBundle(arguments));
    }

    private EcoBaseFragment createBrandFragment(Map<String, String> arguments) {
        return SaleBrandFragment.parseArguments(toBundle(arguments));
    }

    private TodaySaleHuodongFragment createActivityFragment(Map<String, String> arguments) {
        return TodaySaleHuodongFragment.newInstance(toBundle(arguments), true);
    }

    private EcoEmbedWebViewFragment createWebViewFragment(Map<String, String> arguments) {
        return EcoEmbedWebViewFragment.newInstance(toBundle(arguments));
    }

    private EcoEmbedPadWebFragment createPadWebFragment(Map<String, String> arguments) {
        return EcoEmbedPadWebFragment.newPadInstance(toBundle(arguments));
    }

    // 跳转地址包含 "padding" 时使用 Pad 版网页
    private EcoEmbedWebViewFragment createWebFragment(Map<String, String> arguments) {
        // redirect_url is always put by createFragment, so it is empty only for an empty URL, and
        // that goes to the normal web view; otherwise /web?padding=1 picks the pad fragment and
        // /web?id=3 the normal one, the pad fragment being returned through the
        // EcoEmbedWebViewFragment type.
        if (TextUtils.isEmpty(arguments.get("redirect_url")) || !arguments.get("redirect_url").contains("padding")) {
            return createWebViewFragment(arguments);
        }
        return createPadWebFragment(arguments);
    }
}
