/*
 * Options holder built through the nested Builder: the builder collects the enabled flag and build
 * passes it to the private constructor, though setEnabled can still change it afterwards.
 */
package com.velmefen.seeyou.ui.activity.community.block;

/**
 * -------------加的额外参数-------------
 */

public class CommunityFeedAdapterExtra{
	
	/*是否启用*/
	private boolean enabled;
	
	private CommunityFeedAdapterExtra(Builder builder) {
		setEnabled(builder.enabled);
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static final class Builder {
		private boolean enabled;
		public Builder setEnabled(boolean enabled) {
			this.enabled = enabled;
			return this;
		}
		public CommunityFeedAdapterExtra build() {
			return new CommunityFeedAdapterExtra(this);
		}
	}

}
