/*
 * Builds the view for a vote from its item_type. Only type 1 yields a VoteTextView, and a null
 * context, a null vote or any other type returns null, which callers must handle.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.views.VoteTextView;

public class VoteViewFactory {

    public static View create(Context context, final VoteModel voteModel, final boolean showPercent) {
        if (context == null || voteModel == null) return null;

        switch (voteModel.item_type) {
            case 1:
                return new VoteTextView(context, voteModel, showPercent);
        }
        return null;
    }
}
