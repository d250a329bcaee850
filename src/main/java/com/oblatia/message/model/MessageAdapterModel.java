package com.oblatia.message.model;

import android.text.TextUtils;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.db.MessageDO;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消息列表的一行：一条保存的消息（MessageDO）和从它的原文中读出的内容。
 * 推送消息的原文为 {"type","push_type","message":{"title","content","updated_date","publisher",...}}；
 * 私信会话（type 201）的原文为对方那条 socket 消息；广告行只带 object
 */
public class MessageAdapterModel implements Selectable, Serializable {
    private MessageDO messageDO;
    /** 广告 */
    private Object object;
    private PeerModel peerModel;
    private MessageItemDynamicFollow messageItemDynamicFollow;

    private int uri_type;
    private String uri;
    private String uri_push;
    private String url;
    private String url_title;
    private String title;
    private String msg_title;
    private String push_title;
    private String push_content;
    private String content;
    private String updated_date;
    private int forum_id;
    private String forum_name;
    private int topic_id;
    private int review_id;
    private int sub_review_id;
    private int news_id;
    private int attr_id;
    private String attr_text;
    private String image;
    private String top_review_avatar;
    private int publisherId;
    private String publisherScreenName;
    private String publisherAvatar;
    private List<String> multiAvatar;
    private List<MessageAlbumImageItem> images = new ArrayList<MessageAlbumImageItem>();
    private List<MessageYouzijieItem> listYouzijieItem;
    private int expendId;
    private boolean shensu;
    private int count;

    private String chatAvatar;
    private Calendar calendar;
    private boolean select;
    private boolean messsageNew;

    /**
     * 广告行
     */
    public MessageAdapterModel() {
        messageDO = new MessageDO();
        calendar = Calendar.getInstance();
    }

    public MessageAdapterModel(MessageDO messageDO) {
        this.messageDO = messageDO == null ? new MessageDO() : messageDO;
        if (this.messageDO.getType() == 201) {
            parseChat(this.messageDO.getOriginalData());
        } else {
            parseMessage(this.messageDO.getOriginalData());
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    /**
     * 一条私信对应的会话行
     *
     * @param peerModel 私信
     * @param isMine    是否我发出的
     * @param isPublic  是否公众号会话
     * @param extra     未用
     */
    public MessageAdapterModel(PeerModel peerModel, boolean isMine, boolean isPublic, Object extra) {
        this.peerModel = peerModel;
        messageDO = new MessageDO();
        messageDO.setType(201);
        messageDO.setMine(isMine);
        if (peerModel != null) {
            messageDO.setOriginalData(peerModel.getJsonStringBase64());
            messageDO.setSn(peerModel.getMsgSn());
            ChatModel chat = peerModel.getChatModel();
            if (chat != null) {
                messageDO.setSessionId(chat.session_id);
                messageDO.setPublicChat(isPublic || chat.isfake > 1 ? 1 : 0);
                messageDO.setName(isMine ? chat.to_name : chat.from_name);
            }
            calendar = Calendar.getInstance();
            long time = peerModel.getMsgTime();
            if (time > 0) {
                calendar.setTimeInMillis(time);
            }
            updated_date = CalendarUtil.format(calendar);
            messageDO.setUpdatedDate(updated_date);
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    private void parseChat(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        try {
            peerModel = new PeerModel(new String(Base64Str.decode(base64)), base64);
            calendar = Calendar.getInstance();
            long time = peerModel.getMsgTime();
            if (time > 0) {
                calendar.setTimeInMillis(time);
            }
            updated_date = CalendarUtil.format(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseMessage(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Base64Str.decode(base64)));
            JSONObject message = json.optJSONObject("message");
            if (message == null) {
                message = json;
            }
            uri_type = message.optInt("uri_type");
            uri = message.optString("uri", null);
            uri_push = message.optString("uri_push", null);
            url = message.optString("url", null);
            url_title = message.optString("url_title", null);
            title = message.optString("title", null);
            msg_title = message.optString("msg_title", null);
            push_title = message.optString("push_title", null);
            push_content = message.optString("push_content", null);
            content = message.optString("content", null);
            updated_date = message.optString("updated_date", null);
            forum_id = message.optInt("forum_id");
            forum_name = message.optString("forum_name", null);
            topic_id = message.optInt("topic_id");
            review_id = message.optInt("review_id");
            sub_review_id = message.optInt("sub_review_id");
            news_id = message.optInt("news_id");
            attr_id = message.optInt("attr_id");
            attr_text = message.optString("attr_text", null);
            image = message.optString("image", null);
            top_review_avatar = message.optString("top_review_avatar", null);
            expendId = message.optInt("expend_id");
            shensu = message.optBoolean("is_shensu");
            count = message.optInt("count");
            JSONObject publisher = message.optJSONObject("publisher");
            if (publisher != null) {
                publisherId = publisher.optInt("id");
                publisherScreenName = publisher.optString("screen_name", null);
                publisherAvatar = publisher.optString("avatar", null);
            }
            JSONArray avatars = message.optJSONArray("multi_avatar");
            if (avatars != null) {
                multiAvatar = new ArrayList<String>();
                for (int i = 0; i < avatars.length(); i++) {
                    multiAvatar.add(avatars.optString(i));
                }
            }
            JSONArray imageArray = message.optJSONArray("images");
            if (imageArray != null) {
                for (int i = 0; i < imageArray.length(); i++) {
                    MessageAlbumImageItem item = new MessageAlbumImageItem();
                    Object value = imageArray.opt(i);
                    if (value instanceof JSONObject) {
                        item.setUrl(((JSONObject) value).optString("url"));
                        item.setType(((JSONObject) value).optInt("type"));
                    } else {
                        item.setUrl(String.valueOf(value));
                    }
                    images.add(item);
                }
            }
            JSONArray items = message.optJSONArray("items");
            if (items != null) {
                listYouzijieItem = new ArrayList<MessageYouzijieItem>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = items.optJSONObject(i);
                    if (itemJson != null) {
                        MessageYouzijieItem item = new MessageYouzijieItem();
                        item.setTitle(itemJson.optString("title"));
                        item.setPicture(itemJson.optString("picture"));
                        item.setUrl(itemJson.optString("url"));
                        listYouzijieItem.add(item);
                    }
                }
            }
            if (message.has("fans")) {
                messageItemDynamicFollow = new MessageItemDynamicFollow(message);
            }
            calendar = CalendarUtil.parseTime(updated_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageDO getMessageDO() {
        return messageDO;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public PeerModel getPeerModel() {
        return peerModel;
    }

    public MessageItemDynamicFollow getMessageItemDynamicFollow() {
        if (messageItemDynamicFollow == null) {
            messageItemDynamicFollow = new MessageItemDynamicFollow(null);
        }
        return messageItemDynamicFollow;
    }

    private ChatModel chat() {
        return peerModel == null ? null : peerModel.getChatModel();
    }

    /** 会话对方的 id */
    public String getFriendId() {
        ChatModel chat = chat();
        if (chat == null) {
            return null;
        }
        return messageDO.isMine() ? chat.msg_to : chat.msg_from;
    }

    public String getSessionId() {
        if (!TextUtils.isEmpty(messageDO.getSessionId())) {
            return messageDO.getSessionId();
        }
        ChatModel chat = chat();
        if (chat == null) {
            return null;
        }
        return chat.session_id != null ? chat.session_id : SDKUtils.getSessionId(chat.msg_from, chat.msg_to);
    }

    /** 会话对方的昵称 */
    public String getChatTitle() {
        ChatModel chat = chat();
        if (chat == null) {
            return messageDO.getName();
        }
        String name = messageDO.isMine() ? chat.to_name : chat.from_name;
        return name != null ? name : messageDO.getName();
    }

    public String getChatAvatar() {
        if (chatAvatar != null) {
            return chatAvatar;
        }
        ChatModel chat = chat();
        return chat == null || messageDO.isMine() ? null : chat.from_avatar;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public String getChatContent() {
        ChatModel chat = chat();
        return chat == null ? null : chat.content;
    }

    /** 最后一条的发送状态：0 发送中，1 成功，2 失败 */
    public int getChatStatus() {
        ChatModel chat = chat();
        return chat == null ? 1 : chat.isSend;
    }

    public int getChatMediaType() {
        ChatModel chat = chat();
        return chat == null ? 0 : chat.media_type;
    }

    public int getUri_type() {
        return uri_type;
    }

    public String getUri() {
        return uri;
    }

    public String getUri_push() {
        return uri_push;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public String getUriTitle() {
        return url_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getPush_title() {
        return push_title;
    }

    public String getPush_content() {
        return push_content;
    }

    /** 内容；私信会话为那条私信的文字 */
    public String getContent() {
        return content != null ? content : getChatContent();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return messageDO.getName();
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
        Calendar parsed = CalendarUtil.parseTime(updated_date);
        if (parsed != null) {
            calendar = parsed;
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getSub_review_id() {
        return sub_review_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getAttr_id() {
        return attr_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public String getImage() {
        return image;
    }

    public List<MessageAlbumImageItem> getImages() {
        return images;
    }

    public List<MessageYouzijieItem> getListYouzijieItem() {
        return listYouzijieItem;
    }

    public String getTop_review_avatar() {
        return top_review_avatar;
    }

    public void setTop_review_avatar(String top_review_avatar) {
        this.top_review_avatar = top_review_avatar;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public String getPubulisherScreenName() {
        return publisherScreenName;
    }

    public void setPubulisherScreenName(String publisherScreenName) {
        this.publisherScreenName = publisherScreenName;
    }

    public String getPushlisherAvatar() {
        return publisherAvatar;
    }

    public List<String> getMultiAvatar() {
        return multiAvatar;
    }

    public int getExpendId() {
        return expendId;
    }

    public boolean is_shensu() {
        return shensu;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean getSelected() {
        return select;
    }

    @Override
    public void setSelected(boolean selected) {
        this.select = selected;
    }

    public boolean isMesssageNew() {
        return messsageNew;
    }

    public void setMesssageNew(boolean messsageNew) {
        this.messsageNew = messsageNew;
    }
}
