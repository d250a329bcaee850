/*
 * Provides the blank screen shown before a category search runs: on attach it sets the host's
 * search-box hint for the "type" argument and opens the soft keyboard. It has to be attached to a
 * SearchBaseActivity and given arguments, as createFragment does; otherwise the cast or the
 * getArguments() call fails.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils;

public class CategorySearchBlankFragment extends Fragment {
    private SearchBaseActivity activity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (SearchBaseActivity) activity;
        String type = getArguments().getString("type");
        String hint = hintForType(type);
        this.activity.mEtSearch.setHint(hint);
        // Posting queues the keyboard request on the edit text's message queue, so it runs after
        // the current attach work instead of during it.
        this.activity.mEtSearch.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.showSoftInput(CategorySearchBlankFragment.this.activity, CategorySearchBlankFragment.this.activity.mEtSearch);
            }
        });
    }

    private String hintForType(String type) {
        // A null or unrecognised type yields an empty hint. Tips, topics and forums combine a
        // shared search prefix with a noun, while can-eat and can-do use their own strings.
        String result = "";
        String defaultPrefix = activity.getString(R.string.search_bt);

        if (SEARCH_RESULT.TYPE_CANEAT.getType().equals(type)) {
            result = activity.getString(R.string.can_eat_search);
        } else if (SEARCH_RESULT.TYPE_CANDO.getType().equals(type)) {
            result = activity.getString(R.string.can_do_search);
        } else if (SEARCH_RESULT.TYPE_TIPS.getType().equals(type)) {
            result = defaultPrefix + activity.getString(R.string.tips);
        } else if (SEARCH_RESULT.TYPE_TOPIC.getType().equals(type)) {
            result = defaultPrefix + activity.getString(R.string.topics);
        } else if (SEARCH_RESULT.TYPE_FORUM.getType().equals(type)) {
            result = defaultPrefix + activity.getString(R.string.forums);
        }

        return result;
    }
}
