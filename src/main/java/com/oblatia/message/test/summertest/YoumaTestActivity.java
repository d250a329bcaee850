/*
 * Test screen that lists jump targets by number and label. Tapping a row waits five seconds and
 * then sends a push whose push_type is that row's number. fillTypeLabels fills typeNames in
 * insertion order and copies its labels into the labels list the ListView shows, so a row position
 * indexes labels, and findTypeId maps that label back to its key. buildPushJson then fills one
 * payload with fields for many jump kinds, and jumpToPosition encodes it, broadcasts it within the
 * package and hands it to MessageController's push handler.
 */
package com.oblatia.message.test.summertest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YoumaTestActivity extends VelmefenActivity {
    private ListView listView;
    /**
     * Row texts in display order; this same list object is handed to the adapter, and findTypeId
     * indexes it by row position.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Maps a jump type number to its label; as a LinkedHashMap it keeps the insertion order that
     * decides row order. Numbers never put here, such as 17 or 19, get no row.
     */
    LinkedHashMap<Integer, String> typeNames = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_youma);
        listView = findViewById(R.id.listview);
        // fillTypeLabels runs here, before the adapter exists, so both collections are filled by
        // the time rows are shown.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_expandable_list_item_1, fillTypeLabels());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                // The Handler is created on the thread running the click callback, which is the
                // main thread, so jumpToPosition runs there after 5*1000 = 5000 ms. Each tap
                // schedules its own separate send.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToPosition(position);
                    }
                }, 5*1000);
            }
        });
    }

    /**
     * The parameter is a list row position, not a push type; findTypeId converts it. Position 0
     * gives type 1, while position 16 gives 18 because 17 has no entry.
     */
    private void jumpToPosition(int pushType) {
        int id = findTypeId(pushType);
        // -1 comes back only when no key has the row's label, which cannot happen while labels is
        // filled only by fillTypeLabels from typeNames.
        if (id == -1) {
            ToastUtils.showToast(this, "没有找到跳转类型");
        } else {
            String object = buildPushJson(id);

            // The JSON text is encoded with the platform default charset before Base64, and both
            // forms go into the model.
            String base64Str = new String(Base64Str.encode(object.getBytes()));
            PushMsgModel pushMsgModel = new PushMsgModel(object, base64Str);
            pushMsgModel.msg_id = "123123";
            broadcastToSocket(pushMsgModel);
            MessageController.getInstance().getPushMsgHandler().handle(pushMsgModel);
        }
    }

    private int findTypeId(int pushType) {
        // Throws IndexOutOfBoundsException if the position is past the end of labels.
        String name = labels.get(pushType);
        // Linear scan of typeNames for the first entry whose label equals the row text; with
        // duplicate labels the earliest inserted key wins. Example: row 17 shows 20我的资料, which
        // maps back to 20.
        for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
            int id = entry.getKey();
            String label = entry.getValue();
            if (label.equals(name)) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Returns the JSON text for one push of the given type, or the empty string if any put throws,
     * because objectStr then keeps its initial value.
     */
    private String buildPushJson(int pushType) {
        JSONObject object = null;
        String objectStr = "";
        try {
            object = new JSONObject();
            object.put("type", MsgType.d);
            // The same number goes into push_type, uri_type and attr_id, and into the title and
            // content strings, so type 37 yields title37 and content37.
            object.put("push_type", pushType);
            object.put("leap_type", 1);
            object.put("name", "柚妈");
            object.put("sn", "13171032GgbWxr9");
            object.put("icon", "http://img.example/xxy_400.png");

            JSONObject innerObject = new JSONObject();
            // The fixed fields after this cover several jump kinds at once (topic and forum, url,
            // push and url titles, user, skin, search keyword, attribute, image), so one payload
            // serves whichever push_type the row selects.
            innerObject.put("uri_type", pushType);
            innerObject.put("top_review_avatar", "top_review_avatar");
            innerObject.put("uri", "");

            innerObject.put("title", "title" + pushType);
            innerObject.put("content", "content" + pushType);
            // Unlike the fixed dates in the other test screens, updated_date here is the current
            // time formatted through CalendarUtil.
            innerObject.put("updated_date", CalendarUtil.formatDateTime(CalendarUtil.format(Calendar.getInstance())));
            innerObject.put("updates", 1);
            innerObject.put("is_float", true);
            innerObject.put("popup", true);

            //link 跳转
            innerObject.put("url", "http://shop.example/luck/draw-betting?id=690&type=1");

            //话题，圈子跳转
            innerObject.put("topic_id", 32486339);
            innerObject.put("forum_id", 97);
            innerObject.put("forum_name", "综艺我最大");
            innerObject.put("review_id", 324863393);
            innerObject.put("sub_review_id", 10);

            //app跳转
            innerObject.put("push_title", "推送标题" + pushType);
            innerObject.put("url_title", "url_title" + "推送标题" + pushType);

            //个人主页
            innerObject.put("user_id", 182320);
            //皮肤
            innerObject.put("skin_id", 182);
            innerObject.put("tips_title", "tips_title");

            // 搜索
            innerObject.put("keyword", "搜索字段");

            // 分类
            innerObject.put("attr_id", pushType);
            innerObject.put("attr_text", "2");

            // 发动态
            innerObject.put("image", "http://img.example/avatar_113283575");

            JSONObject userObject = new JSONObject();
            userObject.put("id", 113283575);
            userObject.put("screen_name", "screen_name");
            userObject.put("avatar", "avatar_113283575");

            innerObject.put("publisher", userObject);
            object.put("message", innerObject);
            objectStr = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectStr;
    }

    /**
     * Builds and broadcasts a model from caller-supplied JSON, Base64 text and id; unlike
     * jumpToPosition it does not call the push handler, and its exceptions are only printed.
     */
    private void sendPushMessageWithId(String objectStr, String base64Str, String msgId) {
        try {
            PushMsgModel pushMsgModel = new PushMsgModel(objectStr, base64Str);
            pushMsgModel.msg_id = msgId;
            broadcastToSocket(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建广播到socket
    private void broadcastToSocket(BaseBizMsgModel pushMsgModel) {
        Intent intent = new Intent();
        intent.setPackage(getApplicationContext().getPackageName());
        intent.setAction("action_socket_data");
        // This version always puts the leap type into xiaomi_key, with no fallback to type;
        // buildPushJson puts leap_type 1 into every payload.
        intent.putExtra("xiaomi_key", pushMsgModel.getLeapType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", pushMsgModel);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Rebuilds both collections from scratch, so calling it again does not duplicate rows. Row
     * order follows these put calls. The number at the start of each label is only text, because
     * findTypeId matches on the whole label string, so two equal labels would both send the first
     * one's key.
     */
    private List<String> fillTypeLabels() {
        typeNames.clear();
        typeNames.put(1, "1话题");
        typeNames.put(2, "2圈子");
        typeNames.put(3, "3外链");
        typeNames.put(4, "4内嵌网页");
        typeNames.put(5, "5赚柚币任务");
        typeNames.put(6, "6示例应用首页");
        typeNames.put(7, "7今日密报");
        typeNames.put(8, "8记录");
        typeNames.put(9, "9健康分析");

        typeNames.put(10, "10月经分析");
        typeNames.put(11, "11体重分析");
        typeNames.put(12, "12爱爱分析");
        typeNames.put(13, "13体温分析");
        typeNames.put(14, "14习惯分析");
        typeNames.put(15, "15症状分析");
        typeNames.put(16, "16她她圈首页");
        typeNames.put(18, "18添加提醒");
        typeNames.put(20, "20我的资料");

        typeNames.put(21, "21我的状态");
        typeNames.put(22, "22我的收货地址");
        typeNames.put(23, "23我的日记");
        typeNames.put(24, "24我的收藏");
        typeNames.put(25, "25我的话题");
        typeNames.put(26, "26百宝箱");
        typeNames.put(27, "27意见反馈");
        typeNames.put(28, "28去评价");
        typeNames.put(29, "29账号绑定");

        typeNames.put(30, "30个人主页");
        typeNames.put(31, "31添加关注");
        typeNames.put(32, "32发动态");
        typeNames.put(33, "33皮肤主题");
        typeNames.put(35, "35签到");
        typeNames.put(36, "36更多圈子");
        typeNames.put(37, "37搜索");
        typeNames.put(39, "39设置");

        typeNames.put(40, "40 柚币明细");
        typeNames.put(41, "41 示例应用锁定密码");
        typeNames.put(42, " 42 设置的消息通知");
        typeNames.put(43, "43 设置的隐私");
        typeNames.put(44, "44 我的提醒");
        typeNames.put(45, "45 小工具");
        typeNames.put(47, "47蜜友圈");
        typeNames.put(48, "48消息");

        typeNames.put(49, "49我的兑换");
        typeNames.put(64, "64 柚币专场");

        typeNames.put(65, "65 商品详情（百川电商商品）");

        typeNames.put(67, "67 花柚币(柚币商城)");
        typeNames.put(68, " 68 皮肤某个专区列表");
        typeNames.put(69, "69 皮肤分类列表（若有分类id：attr_id，则跳转到这个分类里面的主题列表）");
        typeNames.put(70, "70 话题专题列表页 专题ID -> attr_id, 专题分类ID -> attr_text");
        typeNames.put(71, "71.电商首页（无底部TAB,无签到): 名称 今日特卖");
        typeNames.put(72, "72.电商首页（无底部TAB,有签到): 名称 签到 ----->重复不用");

        typeNames.put(73, " 73.电商专场商品列表页: attr_id -> 专场ID ----->重复");
        typeNames.put(74, " 74.电商活动列表页: attr_id -> 活动ID");
        typeNames.put(75, " 75.电商分类列表页: attr_id -> 分类ID");
        typeNames.put(76, " 76.电商商品详情页 attr_text -> / 电商穿衣推荐页面URL");
        typeNames.put(77, "77.电商商品详情页 attr_id ->（天猫百川):商品的OPEN_IID(TAE商品混淆ID)");
        typeNames.put(79, "79.使用百川web attr_text -> 跳转URL");
        typeNames.put(80, "80.电商商品详情页 attr_id ->（淘宝百川):商品的OPEN_IID(TAE商品混淆ID)");

        typeNames.put(84, " 84 求组区入口");
        typeNames.put(85, "85 达人堂入口");

        typeNames.put(86, "  86 专题（主题和表情的集合） attr_id -> 专题ID");
        typeNames.put(87, "87 专题列表");
        typeNames.put(88, "88 好友列表");
        typeNames.put(89, "89 帮助与反馈问题列表");

        typeNames.put(90, "  90 我的主题");
        typeNames.put(91, "91 修改密码");
        typeNames.put(92, " 92 我的订单");
        typeNames.put(94, "94 应用商店好评");
        typeNames.put(95, "95 宝宝发育");
        typeNames.put(96, " 96 妈妈变化");
        typeNames.put(97, " 97 我的昵称");
        typeNames.put(98, " 98 账号安全");

        typeNames.put(99, " 99 婚姻状况");
        typeNames.put(100, "7100 选择城市");
        typeNames.put(101, "101 模式切换");

        typeNames.put(103, "103 更多-通用");
        typeNames.put(104, " 104 示例商城购物帮助");
        typeNames.put(105, "105 更多-关于示例应用");

        typeNames.put(106, " 106 身份数据设置");
        typeNames.put(107, "107 品牌特卖首页 attr_id -> 锚点类型");
        typeNames.put(108, "108 经期知识 attr_id -> 分类ID");

        typeNames.put(109, "109 今日建议");
        typeNames.put(110, " 110 排卵试纸");
        typeNames.put(111, "111 日记");
        typeNames.put(112, " 12 大肚照");
        typeNames.put(113, "113 产检单");
        typeNames.put(114, " 114 B超单解读");
        typeNames.put(115, " 115 数胎动");
        typeNames.put(116, " 116 哺乳");
        typeNames.put(117, " 117 臭臭");
        typeNames.put(118, "118 成长曲线");
        typeNames.put(119, "119 宝宝不舒服");
        typeNames.put(120, "120 哺乳分析");
        typeNames.put(121, " 121 臭臭分析");
        typeNames.put(122, "122 成长曲线分析");
        typeNames.put(123, "123 宝宝不舒服分析");
        typeNames.put(124, "124 胎教音乐");

        // labels is cleared and refilled in the iteration order of typeNames, which is the
        // insertion order above, so row i shows the i-th label put in.
        labels.clear();
        for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
            int id = entry.getKey();
            String label = entry.getValue();
            labels.add(label);
        }
        // Returns the field itself, not a copy, so the adapter and findTypeId work on the same
        // list.
        return labels;
    }

}
