/*
 * Read-only set of rank markers for one user in a topic view: admin, block manager and floor host
 * flags, an expert name, a learn-master icon and a medal list. Instances come only from Builder,
 * whose chained setters record values and whose build() hands them to the private constructor.
 * Anything not given to the builder stays false or null, and the class offers getters only.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class TopicRankContent implements Serializable {
    private boolean isAdmin; // 管理
    private boolean isBlockManager;// 版主
    private boolean isFloorHost; // 楼主
    private String expertName;//专家
    private String learnMasterIcon;//学堂达人图标
    private List<TopicUserModel.MedalModel> medalModels;

    /**
     * Copies each builder field, so later changes to the builder do not reach this instance; the
     * medal list, though, is the same list object the builder was given, not a copy.
     */
    private TopicRankContent(Builder builder) {
        isAdmin = builder.isAdmin;
        isBlockManager = builder.isBlockManager;
        isFloorHost = builder.isFloorHost;
        medalModels = builder.medalModels;
        expertName = builder.expertName;
        learnMasterIcon = builder.learnMasterIcon;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isBlockManager() {
        return isBlockManager;
    }

    public boolean isFloorHost() {
        return isFloorHost;
    }

    public List<TopicUserModel.MedalModel> getMedalModels() {
        return medalModels;
    }

    public String getExpertName() {
        return expertName;
    }

    public String getLearnMasterIcon() {
        return learnMasterIcon;
    }

    public static final class Builder {
        private boolean isAdmin;
        private boolean isBlockManager;
        private boolean isFloorHost;
        private String expertName;
        private String learnMasterIcon;
        private List<TopicUserModel.MedalModel> medalModels;

        public Builder() {
        }

        public Builder isAdmin(boolean val) {
            isAdmin = val;
            return this;
        }

        public Builder isBlockManager(boolean val) {
            isBlockManager = val;
            return this;
        }

        public Builder isFloorHost(boolean val) {
            isFloorHost = val;
            return this;
        }

        public Builder medalModels(List<TopicUserModel.MedalModel> val) {
            medalModels = val;
            return this;
        }

        public Builder expertName(String val) {
            expertName = val;
            return this;
        }

        public Builder learnMasterIcon(String val) {
            learnMasterIcon = val;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several.
         */
        public TopicRankContent build() {
            return new TopicRankContent(this);
        }
    }
}
