/*
 * Abstract page base pairing the base fragment with the scrollable-container contract;
 * HotTopicAdapter casts its primary page to this type.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.adapter;

import com.velmefen.seeyou.ui.activity.community.hottopic.view.ScrollableHelper;
import com.oblatia.period.base.activity.PeriodBaseFragment;

public abstract class HotTopicScrollAbleFragment extends PeriodBaseFragment implements ScrollableHelper.ScrollableContainer {
}
