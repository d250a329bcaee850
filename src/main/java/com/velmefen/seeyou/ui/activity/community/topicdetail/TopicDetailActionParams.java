package com.velmefen.seeyou.ui.activity.community.topicdetail;

/**
 * 决定帖子详情"更多"菜单里有哪些操作
 */
public class TopicDetailActionParams {
    public boolean showFollow;      // 显示关注
    public boolean followed;        // 已关注
    public boolean collected;       // 已收藏
    public boolean showJump;        // 显示跳楼
    public boolean showDelete;      // 显示删除一项（管理员可删除或可恢复时）
    public boolean deletable;       // 可删除（否则显示"已删除"）
    public boolean showRestore;     // 可恢复
    public boolean sortByDate;      // 按时间排序

    private TopicDetailActionParams(Builder builder) {
        showFollow = builder.showFollow;
        followed = builder.followed;
        collected = builder.collected;
        showJump = builder.canJump;
        deletable = builder.delete;
        showRestore = builder.restore;
        showDelete = builder.delete || builder.restore;
        sortByDate = builder.sortByDate;
    }

    public static class Builder {
        private boolean showFollow;
        private boolean followed;
        private boolean collected;
        private boolean canJump;
        private boolean delete;
        private boolean restore;
        private boolean sortByDate;

        public Builder showFollow(boolean val) {
            showFollow = val;
            return this;
        }

        public Builder followed(boolean val) {
            followed = val;
            return this;
        }

        public Builder collected(boolean val) {
            collected = val;
            return this;
        }

        public Builder canJump(boolean val) {
            canJump = val;
            return this;
        }

        public Builder showDelete(boolean val) {
            delete = val;
            return this;
        }

        public Builder showRestore(boolean val) {
            restore = val;
            return this;
        }

        public Builder sortByDate(boolean val) {
            sortByDate = val;
            return this;
        }

        public TopicDetailActionParams build() {
            return new TopicDetailActionParams(this);
        }
    }
}
