package com.velmefen.baby.event;

/**
 * 宝宝资料变化的各类事件。
 */
public class ModifyBabyInfoEvent {

    public static class UpdateBabyNicknameEvent {
        public String nickname;

        public UpdateBabyNicknameEvent(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * 宝宝生日变了（或切换了宝宝），babyId 为该宝宝。
     */
    public static class BabyBirthdayChangeEvent {
        public int babyId;

        public BabyBirthdayChangeEvent(int babyId) {
            this.babyId = babyId;
        }
    }

    /**
     * 请求取消关注某个宝宝。
     */
    public static class RequestUnFollowBabyEvent {
        public int babyId;

        public RequestUnFollowBabyEvent(int babyId) {
            this.babyId = babyId;
        }
    }

    /**
     * 取消关注的接口结果；tag（key）为发起页面的标记，失败时 babyId 为 -1。
     */
    public static class UnFollowBaby {
        public String tag;
        public String key;
        public boolean success;
        public String message;
        public int babyId;

        public UnFollowBaby(String tag, boolean success, String message, int babyId) {
            this.tag = tag;
            this.key = tag;
            this.success = success;
            this.message = message;
            this.babyId = babyId;
        }
    }

    /**
     * 取消关注后的结果：activeBabyId 为取消前的当前宝宝。
     */
    public static class UnFollowResultEvent {
        public boolean success;
        public int activeBabyId;
        public int babyId;

        public UnFollowResultEvent(boolean success, int activeBabyId, int babyId) {
            this.success = success;
            this.activeBabyId = activeBabyId;
            this.babyId = babyId;
        }
    }
}
