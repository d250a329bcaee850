/*
 * Shows an event's comments in two stacked containers: one line per emoji reaction type listing
 * who reacted, and one tappable line per text comment. setComments groups incoming comments by
 * type into a map, then rebuildViews empties both containers and hands each type's group, in
 * ascending type order, to addCommentGroup, which builds colored spans for it. Positive types go
 * to the emoji container and all other types to the text container. Taps and long presses on text
 * lines go to an optional listener, along with the source string stored by setComments.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentLayout extends LinearLayout {
	// placeholder text that is replaced by the emoji icon through an ImageSpan
	private static String emojiText = "emoji";
	LinearLayout emojiContainer;
	LinearLayout textContainer;
	int padding;
	int linePadding;
	/**
	 * Keyed by emoji type. addCommentGroup reads both this map and emojiLabels for every positive
	 * type it renders, so each positive type that can arrive needs an entry in both.
	 */
	Map<Integer, Integer> emojiIcons = new HashMap<>();
	Map<Integer, String> emojiLabels = new HashMap<>();
	/**
	 * Accumulates across setComments calls, because setComments never clears it. Only
	 * clearComments empties it.
	 */
	Map<Integer, List<CommentModel>> commentsByType = new HashMap<>();
	CommentClickListener clickListener;
	String source;

	public CommentLayout(Context context) {
		super(context);
		init(context);
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// padding is the gap between stacked lines and the horizontal inset of each line.
		// linePadding is the bottom padding of emoji lines.
		padding = DeviceUtils.dip2px(context, 10);
		linePadding = DeviceUtils.dip2px(context, 2);
		// With attachToRoot true, the layout's children are added to this view, so the lookups
		// below find them.
		View v = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_event_comment, this, true);
		emojiContainer = (LinearLayout) v.findViewById(R.id.ll_emoji_comment);
		textContainer = (LinearLayout) v.findViewById(R.id.ll_text_comment);
		emojiIcons.put(CommentModel.TYPE_COMMENT_EMOJI1, R.drawable.photo_review_icon_xins);
		emojiIcons.put(CommentModel.TYPE_COMMENT_EMOJI2, R.drawable.photo_review_icon_hugs);
		emojiIcons.put(CommentModel.TYPE_COMMENT_EMOJI3, R.drawable.photo_review_icon_kisss);
		emojiIcons.put(CommentModel.TYPE_COMMENT_EMOJI4, R.drawable.photo_review_icon_laughs);

		emojiLabels.put(CommentModel.TYPE_COMMENT_EMOJI1, getResources().getString(R.string.event_comment_praise));
		emojiLabels.put(CommentModel.TYPE_COMMENT_EMOJI2, getResources().getString(R.string.event_comment_hug));
		emojiLabels.put(CommentModel.TYPE_COMMENT_EMOJI3, getResources().getString(R.string.event_comment_kiss));
		emojiLabels.put(CommentModel.TYPE_COMMENT_EMOJI4, getResources().getString(R.string.event_comment_laugh));
	}

	public void setComments(List<CommentModel> comments, String source) {
		// A null or empty list only hides the view. The existing groups, child views and source
		// are left as they were.
		if (comments == null || comments.size() == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			this.source = source;
			for (CommentModel commentModel : comments) {
				if (commentsByType.containsKey(commentModel.getType())) {
					commentsByType.get(commentModel.getType()).add(commentModel);
				} else {
					List<CommentModel> list = new ArrayList<CommentModel>();
					list.add(commentModel);
					commentsByType.put(commentModel.getType(), list);
				}
			}

			rebuildViews();
		}
	}

	public void clearComments() {
		commentsByType.clear();

		rebuildViews();
	}

	private void rebuildViews() {
		emojiContainer.removeAllViews();
		textContainer.removeAllViews();
		if (commentsByType.size() > 0) {
			// HashMap key order is unspecified, so the keys are sorted to keep the order stable.
			// For example, types 3, -1 and 1 are handled as -1, 1, 3.
			List<Integer> keydList = new ArrayList<>(commentsByType.keySet());
			Collections.sort(keydList);
			Iterator<Integer> itr = keydList.iterator();
			while (itr.hasNext()) {
				Integer type = itr.next();
				addCommentGroup(commentsByType.get(type), type);
			}
		}
	}

	private void addCommentGroup(List<CommentModel> comments, int type) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		MarginLayoutParams margin = new MarginLayoutParams(params);

		if (type > 0) {
			TextView tv = new TextView(getContext());
			SpannableStringBuilder msg = new SpannableStringBuilder();

			msg.append(emojiLabels.get(type));
			msg.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_at)), 0, emojiLabels.get(type).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// start always equals the builder's current length, so each span covers exactly the
			// segment just appended. For a 3-character label, the space makes start 4, the
			// 5-character placeholder spans 4 to 9, and the next space moves start to 10, where
			// the first name begins.
			int start = emojiLabels.get(type).length();

			msg.append(" ");
			start++;
			msg.append(emojiText);
			Drawable drawable = getResources().getDrawable(emojiIcons.get(type));
			// The bounds are set to the intrinsic size because an ImageSpan draws its drawable at
			// its bounds, and a fresh drawable's bounds are empty.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			msg.setSpan(new ImageSpan(drawable), start, start + emojiText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			start = start + emojiText.length();
			msg.append(" ");
			start++;

			for (int i = 0; i < comments.size(); i++) {
				String userName = comments.get(i).getIdentity_name();
				// A separator is appended to every name except the last, so the names A and B read
				// "A, B".
				if (i < comments.size() - 1) {
					userName += ", ";
				}
				msg.append(userName);
				msg.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_b)), start, start + userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				start += userName.length();
			}
			tv.setTextSize(15);

			tv.setText(msg);
			tv.setLayoutParams(margin);
			// The first line in the container has no top margin, and each later line is pushed
			// down by padding. The margins are set after setLayoutParams, but on the same params
			// object, so they still take effect.
			if (emojiContainer.getChildCount() == 0) {
				margin.setMargins(0, 0, 0, 0);
			} else {
				margin.setMargins(0, padding, 0, 0);
			}
			emojiContainer.addView(tv);
			tv.setPadding(padding, 0, padding, linePadding);

		} else {
			for (final CommentModel comment : comments) {
				TextView tv = new TextView(getContext());
				SpannableStringBuilder msg = new SpannableStringBuilder();
				msg.append(comment.getIdentity_name());
				msg.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.colour_a)), 0, comment.getIdentity_name().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				int start = comment.getIdentity_name().length();
				// The reply segment is added only when the reply id is positive, giving "Name
				// reply Other:  text". Otherwise the line is just "Name:  text".
				if (comment.getReply_to_comment_id() > 0) {
					msg.append(" ");
					start++;
					String reply = getResources().getString(R.string.event_comment_reply);
					msg.append(reply);
					msg.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_at)), start, start + reply.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					start = start + reply.length();
					msg.append(" ");
					start++;
					msg.append(comment.getReply_to_identity_name());
					msg.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.colour_a)), start, start + comment.getReply_to_identity_name().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					start = start + comment.getReply_to_identity_name().length();
				}
				// The colon and the two spaces are part of the content segment, so they take the
				// body color.
				String content = ":  " + comment.getContent();
				msg.append(content);
				msg.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_at)), start, start + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				start += content.length();

				tv.setText(msg);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int[] position = new int[2];
						v.getLocationOnScreen(position);
						if (clickListener != null) {
							// Reports the screen y of the line's bottom edge. A line whose top is
							// at 500 px and whose height is 60 px gives 560.
							clickListener.onCommentClick(position[1] + v.getHeight(), comment, source);

						}
					}
				});
				tv.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (clickListener != null) {
							clickListener.onCommentLongClick(comment, source);
						}
						// Returning true consumes the long press so no click follows.
						return true;
					}
				});
				SkinManager.getInstance().setDrawable(tv, R.drawable.selector_white_an_black_i);

				// Each text line gets its own MarginLayoutParams, so setting one line's margin
				// does not change the margins of lines already added.
				margin = new MarginLayoutParams(params);
				if (textContainer.getChildCount() == 0) {
					margin.setMargins(0, 0, 0, 0);
				} else {
					margin.setMargins(0, padding, 0, 0);
				}

				tv.setLayoutParams(margin);
				tv.setTextSize(16);
				tv.setPadding(padding, 0, padding, 0);
				textContainer.addView(tv);
			}
		}
	}

	/**
	 * Treats the source string as a numeric drawable resource id. A non-numeric source makes
	 * parseInt throw NumberFormatException.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	/**
	 * Passing null is allowed, and both handlers check for null before calling.
	 */
	public void setCommentClickListener(CommentClickListener listener) {
		clickListener = listener;
	}

	public interface CommentClickListener {
		/**
		 * clickPoint is the screen y of the bottom of the tapped line.
		 */
		public void onCommentClick(int clickPoint, CommentModel comment, String source);

		public void onCommentLongClick(CommentModel comment, String source);
	}
}
