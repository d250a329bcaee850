/*
 * Binds the home page assistant module: the constructor reads the first element of dataList as an
 * AssistantModuleDO, takes its assistant items and sorts them by tool sort, and each row is then
 * filled by bindContent according to the item's type. Types 2, 3 and 4 fill the second-content
 * container and a notice label, while the other types fill a single content line. Pregnancy days
 * and baby age come from setDays and setAgeParts; until they are set, zero values feed the week
 * title, the can-eat stage and the age labels. The express package row asks the controller for its
 * count, and onExPackageEvent writes the result back and rebinds.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.AssistantExPackageEvent;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssistantAdapter extends HomeModuleListAdapter {

    private int weeks; // 孕周
    private int days;    // 孕天
    /**
     * Built lazily by getAgeRangeLabel, mapping an upper month bound to a label in ascending
     * insertion order.
     */
    private Map<Integer, String> ageRanges;
    /**
     * Read as years, months and days; getAgeParts replaces a null or shorter array with zeros.
     */
    private int[] ageParts; //宝宝年龄：岁，月，日
    private Drawable suitableIcon; //适宜icon
    private Drawable forbidIcon; //禁忌icon
    private Drawable carefulIcon; //慎用icon
    private ImageLoadParams iconParams; //icon Loader配置

    private final String sourceTag = "home";
    /**
     * The last express package item bound in case 5; refreshExPackage and onExPackageEvent act
     * only once it is set.
     */
    private AssistantExPackageDO exPackage;
    /**
     * Set by the first count event so that rebinding the row does not send another count request.
     */
    private boolean exPackageUpdated = false;

    public AssistantAdapter(Context context, List dataList, HomeFragmentController controller) {
        super(context, dataList, controller);
        // Only element 0 of dataList is read; its item list becomes the adapter's items, which the
        // sort below reorders in place.
        this.items = ((AssistantModuleDO) dataList.get(0)).getAssistantDatas();

        //初始化icon
        initIcons();
        // Sorted only here; onDataChanged does not re-sort.
        sortByToolSort(this.items);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onDataChanged() {
        items = ((AssistantModuleDO) items.get(0)).getAssistantDatas();
    }

    private void initIcons() {
        Resources res = context.getResources();
        suitableIcon = res.getDrawable(R.drawable.home_icon_suitable);
        forbidIcon = res.getDrawable(R.drawable.home_icon_forbid);
        carefulIcon = res.getDrawable(R.drawable.home_icon_careful);

        // Bounds are required because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        suitableIcon.setBounds(0, 0, suitableIcon.getMinimumWidth(), suitableIcon.getMinimumHeight());
        forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
        carefulIcon.setBounds(0, 0, carefulIcon.getMinimumWidth(), carefulIcon.getMinimumHeight());

        iconParams = new ImageLoadParams();
        iconParams.failHolder = iconParams.retryHolder = iconParams.defaultHolder = R.color.black_f;
        // Icons are requested at 36dp converted to this device's pixels.
        iconParams.width = iconParams.height = DeviceUtils.dip2px(context, 36.0F);
    }

    public void setDays(int days) {
        this.days = days;
        // Integer division gives the week: days 12 gives 13 / 7 = 1, and days 13 gives 14 / 7 = 2.
        this.weeks = (this.days + 1) / 7;
    }

    public void setAgeParts(int[] ageParts) {
        this.ageParts = ageParts;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_home_lv_item_assistant;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new Holder(convertView);
    }

    @Override
    public void bindViewHolder(int position, View convertView, IHomeViewHolder viewHolder) {
        Holder holder = (Holder) viewHolder;
        IAssistantData data = (IAssistantData) items.get(position);
        ImageLoader.getInstance().displayImage(context, holder.iconView, data.getAssDataIcon(), iconParams, null);
        bindContent(holder, data, convertView);

        // 最后一条记录隐藏分割线
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    class Holder extends IHomeViewHolder {
        public LoaderImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView stateView;
        public TextView secondContentView;
        public LinearLayout container;
        public View divider;

        public Holder(View convertView) {
            super(convertView);

            iconView = (LoaderImageView) convertView.findViewById(R.id.livAssistantIcon);
            titleView = (TextView) convertView.findViewById(R.id.tvAssistantTitle);
            contentView = (TextView) convertView.findViewById(R.id.tvAssistantContent);
            stateView = (TextView) convertView.findViewById(R.id.tvShowState);
            secondContentView = (TextView) convertView.findViewById(R.id.tvSecondContent);
            container = (LinearLayout) convertView.findViewById(R.id.llContainer);
            divider = convertView.findViewById(R.id.divider);
        }
    }

    /**
     * 能吃数据绑定
     */
    public void bindCanEat(TextView secondContent, TextView stateView, CanEatListDO canEatBean) {
        if(canEatBean == null || stateView == null || secondContent == null) {
            return;
        }
        
        // Stage 1 uses the pregnant notice; stage 2 sets only a name, so canEatState stays 0 and
        // bindPregnantNotice hides the label; any other stage leaves both empty.
        int pregnancyStage = controller.getPregnancyStage();

        String stageName = "";
        int canEatState = 0;
        if (pregnancyStage == 1) {
            stageName = "怀孕";
            canEatState = canEatBean.getPregnant_notice();
        } else if (pregnancyStage == 2) {
            stageName = "准备怀孕";
        } else if (pregnancyStage == 3) {
            // The day is one-based: days 41 gives day 42 and stays in the first branch, days 42
            // gives day 43 and moves to the second, and day 180 or more falls to the baby notice.
            int day = days + 1;
            int evenDay = 42;
            int allDay = 30 * 6;

            if (day <= evenDay) {
                // 1-42天
                stageName = "产妇";
                canEatState = canEatBean.getPuerpera_notice();
            } else if (day < allDay) {
                //43-180
                stageName = "哺乳";
                canEatState = canEatBean.getLactation_notice();
            } else {
                stageName = "宝宝";
                canEatState = canEatBean.getBaby_notice();
            }
        }

        secondContent.setText(context.getString(R.string.assistant_content_caneat, stageName, canEatBean.getTitle()));
        bindPregnantNotice(canEatState, stateView);
    }

    /**
     * 能做数据绑定
     */
    public void bindCanDo(TextView secondContent, TextView stateView, IAssistantData assistantData) {
        // bindContent sends only type-3 items here; the cast throws for any other class.
        CanDoListDO canDoListDO = (CanDoListDO) assistantData;
        int actNotice = canDoListDO.getAct_notice();
        secondContent.setText(canDoListDO.getTitle_long());
        bindActNotice(actNotice, stateView);
    }

    /**
     * Maps a notice code to an icon and a label: 1 suitable, 2 forbidden, 3 careful; any other
     * value hides the view.
     */
    public void bindPregnantNotice(int type, TextView textView) {
        Drawable icon = null;
        String title = "";
        if (type == 1) {
            icon = suitableIcon;
            title = context.getString(R.string.shiyi);
        } else if (type == 2) {
            icon = forbidIcon;
            title = context.getString(R.string.forbit);
        } else if (type == 3) {
            icon = carefulIcon;
            title = context.getString(R.string.careful);
        }

        if (icon != null) {
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as bindPregnantNotice except that 3 selects the forbid icon and 2 the careful one.
     */
    public void bindActNotice(int type, TextView textView) {
        Drawable icon = null;
        String title = "";
        if (type == 1) {
            icon = suitableIcon;
            title = context.getString(R.string.shiyi);
        } else if (type == 3) {
            icon = forbidIcon;
            title = context.getString(R.string.forbit);
        } else if (type == 2) {
            icon = carefulIcon;
            title = context.getString(R.string.careful);
        }

        if (icon != null) {
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void bindContent(Holder holder, IAssistantData item, View convertView) {
        String title;
        // Types 2 to 7 have fixed handlers; every other type is cast to AssistantCustomDO, whose
        // tool name becomes the title.
        switch (item.getAssDataType()) {
            case 2: {
                title = context.getString(R.string.can_eat);
                CanEatListDO bean = (CanEatListDO) item;
                bindCanEat(holder.secondContentView, holder.stateView, bean);
                holder.contentView.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                title = context.getString(R.string.can_do);
                bindCanDo(holder.secondContentView, holder.stateView, item);
                holder.contentView.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                title = context.getString(R.string.assistant_title_bsacn, weeks);
                bindBScan(holder.secondContentView, holder.stateView, item);
                // Each case sets the visibility of both contentView and container, since a
                // recycled holder may come from a row that used the other layout.
                holder.container.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                break;
            }
            case 5: {
                exPackage = (AssistantExPackageDO) item;
                title = context.getString(R.string.assistant_title_ex_package);
                // A zero count shows the tips string; otherwise the count is formatted into the
                // content string.
                String content = exPackage.getUnPrepareCount() == 0 ? context.getString(R.string.assistant_ex_package_tips) : context.getString(R.string.assistant_content_ex_package, exPackage.getUnPrepareCount());
                holder.contentView.setText(content);
                // Requests the count on each bind until the first event arrives; after that the
                // stored count is shown as is.
                if(!exPackageUpdated){
                    controller.requestAssistantExCount();
                }
                holder.contentView.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
            }
            case 6: {
                AssistantBabyFoodDO bean = (AssistantBabyFoodDO) item;
                title = context.getString(R.string.assistant_title_baby_food);
                String content = context.getString(R.string.assistant_content_baby_food, formatAgeShort(), bean.getFood_title());
                holder.contentView.setText(content);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
            }
            case 7: {
                title = context.getString(R.string.assistant_title_grow_up, getAgeRangeLabel());
                String nick3 = controller.getBabyNickName3();
                // Falls back to 宝宝 when the controller has no nickname.
                String content = context.getString(R.string.assistant_content_grow_up, formatAge(),
                        StringUtils.isEmpty(nick3) ? "宝宝" : nick3);
                holder.contentView.setText(content);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
            }
            default: {
                AssistantCustomDO bean = (AssistantCustomDO) item;
                title = bean.getTool_name();
                String desc = bean.getTool_desc();
                holder.contentView.setText(desc);

                holder.contentView.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
            }
        }
        holder.titleView.setText(title);
    }

    private String formatAgeShort() {
        int[] ageParts = getAgeParts();
        // 如果有月就显示月，如果没有就显示天
        int months = ageParts[0] * 12 + ageParts[1];
        return months > 0 ? StringUtils.concat(months, "月") : StringUtils.concat(ageParts[2], "天");
    }

    /**
     * 工具点击统计
     */
    public void reportToolClick(String toolId, String toolName) {
        // Sends two click events carrying the tool name, posts the jump for this tool id with the
        // value 1, and calls showModule for HOME_ASSISTANT.
        AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("home-xzl").withContext(context).put("toolName", toolName));

        AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("gjxq").withContext(context).put("from", "首页").put("toolName", toolName));
        controller.getToolService().postToolJumpStatistics(toolId, 1);

        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_ASSISTANT);
    }

    public String getAgeRangeLabel() {
        // Built on first use; LinkedHashMap keeps insertion order, so the keys are scanned from 1
        // upward.
        if (ageRanges == null) {
            ageRanges = new LinkedHashMap<Integer, String>();
            // key为month and value为age range
            ageRanges.put(1, "0-1月");
            ageRanges.put(3, "2-3月");
            ageRanges.put(6, "4-6月");
            ageRanges.put(9, "7-9月");
            ageRanges.put(12, "10-12月");
            ageRanges.put(18, "13-18月");
            ageRanges.put(24, "19-24月");
            ageRanges.put(30, "25-30月");
            ageRanges.put(36, "31-36月");
            ageRanges.put(6 * 12, "4-6岁");
            ageRanges.put(255, "6岁以上");
        }
        // Kept when the month count exceeds every key.
        String result = "6岁以上";
        int month = getTotalMonths();
        Iterator<Map.Entry<Integer, String>> iter = ageRanges.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            // The first key not below the month count wins: 14 months passes keys 1 to 12 and
            // stops at 18, and exactly 12 months stops at 12.
            if (month <= entry.getKey()) {
                result = entry.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * 统一启动工具详情
     */
    public void openToolDetails(String id, String name, String code) {
        // Every assistant tool detail jump passes the same sourceTag and source label.
        controller.getToolService().jumpToToolDetails(context, id, name, code, null, sourceTag, "首页");
    }

    private String buildItemTitle(BScanDO data) {
        StringBuilder sb = new StringBuilder();
        sb.append(data.getItem());
        if (!StringUtils.isEmpty(data.getEn_item())) {
            // Adds the English name in full-width parentheses only when it is present: item A with
            // English name B gives A（B）.
            sb.append("（").append(data.getEn_item()).append("）");
        }
        return sb.toString();
    }

    /**
     * B超数据
     */
    public void bindBScan(TextView secondContent, TextView secondState, IAssistantData item) {
        BScanDO data = (BScanDO) item;
        secondContent.setText(buildItemTitle(data));
        // Clears any notice icon left by a can-eat or can-do row that used this recycled holder
        // before.
        secondState.setCompoundDrawables(null, null, null, null);
        secondState.setText(buildReferenceText(data));
        secondState.setVisibility(View.VISIBLE);
    }

    private String buildReferenceText(BScanDO data) {
        StringBuilder sb = new StringBuilder();
        // Leading spaces pad the text; a reference value containing a hyphen gets the 约 prefix.
        sb.append("      ");
        if (data.getReference_value().contains("-")) {
            sb.append("约");
        }
        sb.append(data.getReference_value());
        if (!StringUtils.isEmpty(data.getUnit())) {
            sb.append(data.getUnit());
        }
        return sb.toString();
    }

    private int[] getAgeParts() {
        // Guarantees three slots so callers can index 0 to 2; with no age set, every part is zero.
        if (ageParts == null || ageParts.length < 3) {
            ageParts = new int[3];
        }
        return ageParts;
    }

    private int getTotalMonths() {
        // Whole months are years times 12 plus months, with days ignored: 1 year, 2 months and 29
        // days gives 14.
        return getAgeParts()[0] * 12 + getAgeParts()[1];
    }

    private String formatAge() {
        int[] ageParts = getAgeParts();
        // Each part appears only when it is above zero, so all zeros give an empty string, and 1
        // year, 0 months and 3 days gives only the year and day parts.
        String result = "";
        // 岁数不为0才显示
        if (ageParts[0] > 0) {
            result += StringUtils.concat(ageParts[0], "岁");
        }
        // 月数不为0才显示
        result += ageParts[1] > 0 ? StringUtils.concat(ageParts[1], "个月") : "";
        // 天数不为0才显示
        result += ageParts[2] > 0 ? StringUtils.concat(ageParts[2], "天") : "";
        return result;
    }

    /**
     * sort by tool sort
     */
    private void sortByToolSort(List<IAssistantData> dataList) {
        // Sorts ascending by getToolSort; Collections.sort is stable, so equal values keep their
        // order from the module data.
        Collections.sort(dataList,new Comparator<IAssistantData>() {
            @Override
            public int compare(IAssistantData o1, IAssistantData o2) {
                return compareToolSort(o1, o2);
            }

            public int compareToolSort(IAssistantData pre, IAssistantData next) {
                return Integer.valueOf(pre.getToolSort()).compareTo(next.getToolSort());
            }
        });
    }

    /**
     * exPackage refresh
     */
    public void refreshExPackage(){
        // Does nothing until the express package row has been bound once.
        if(exPackage != null){
            controller.requestAssistantExCount();
        }
    }

    /**
     * exPackage event
     */
    public void onExPackageEvent(AssistantExPackageEvent event) {
        if (exPackage != null) {
            // The event's status is taken as the unprepared count, and the flag blocks a new
            // request in the rebind that notifyDataSetChanged triggers.
            exPackage.setUnPrepareCount(event.status);
            exPackageUpdated = true;
            notifyDataSetChanged();
        }
    }
}
