/*
 * Stores feedback reminder state for two message kinds, reply and pomelo street, through the
 * appConfigurationManager inherited from PregnancyController. onFeedBackReceived marks a kind as
 * seen by storing count 3 and turning its switch off, then posts events. shouldRemind reads the
 * same switch and count, so after that call it returns false for that kind until they change.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.controller.my.FeedBackControllerNew.EnterFeedBackActivityEvent;
import com.oblatia.pregnancy.event.FeedBackPromotionEvent;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class FeedBackController extends PregnancyController
{

	@Inject
	public FeedBackController()
	{
	}

	public int getFeedBackTotal()
	{
		return appConfigurationManager.get().getNewReplyNum();
	}

	public void onFeedBackReceived(int msgType)
	{
		EventBus.getDefault().post(new EnterFeedBackActivityEvent());
		// Storing 3 meets the limit tested in shouldRemind, so this kind stops reminding even if
		// its switch is later turned back on.
		setFeedBackCount(msgType, 3);
		// Only the two known kinds have a switch; any other msgType still has its count stored and
		// both events posted.
		if (msgType == MsgTypeEnum.MSG_FEEDBACK_REPLY.getType())
		{
			setReplyEnabled(false);
		}
		else if (msgType == MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType())
		{
			setPomeloStreetEnabled(false);
		}
		EventBus.getDefault().post(new FeedBackPromotionEvent(msgType));
	}

	private void setFeedBackCount(int msgType, int count)
	{
		appConfigurationManager.get().setTabEnterCountForFeedback(msgType, count);
	}

	private int getFeedBackCount(int msgType)
	{
		return appConfigurationManager.get().getTabEnterCountForFeedback(msgType);
	}

	public boolean isReplyEnabled()
	{
		return appConfigurationManager.get().isNewReplay();
	}

	private void setReplyEnabled(boolean enabled)
	{
		appConfigurationManager.get().setNewReplay(enabled);
	}

	public boolean isPomeloStreetEnabled()
	{
		return appConfigurationManager.get().isShoppingHelpReplay();
	}

	private void setPomeloStreetEnabled(boolean enabled)
	{
		appConfigurationManager.get().setShoppingHelpReplay(enabled);
	}

	// True while the switch for the given kind is on and its stored count is still below 3.
	public boolean shouldRemind(boolean isPomeloStreet)
	{
		int msgType;
		if (isPomeloStreet)
		{
			msgType = MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType();
		}
		else
		{
			msgType = MsgTypeEnum.MSG_FEEDBACK_REPLY.getType();
		}
		// For example, isPomeloStreet true with the switch on and a stored count of 2 gives true,
		// while a count of 3 gives false.
		return (!isPomeloStreet && isReplyEnabled() && getFeedBackCount(msgType) < 3) ||
				(isPomeloStreet && isPomeloStreetEnabled() && getFeedBackCount(msgType) < 3);
	}
}
