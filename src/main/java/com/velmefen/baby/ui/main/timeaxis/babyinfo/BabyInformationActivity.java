/*
 * Screen that shows and edits the active baby's avatar, nickname, birthday and gender. onCreate
 * finds the views, binds data from the injected BabyDetailInfoController and then attaches the row
 * listeners. The listener and dialog classes write their results into the package-visible fields.
 * The labels also hold the edit state: saveChanges() parses them back into babyInfo and pushes it
 * through the controller. EventBus handlers refresh the nickname, picture count and avatar.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.common.controller.BabyController;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.event.ModifyBabyInfoEvent;
import com.velmefen.baby.common.event.UpdatePictureCountEvent;
import com.velmefen.baby.common.ui.BabyActivity;
import com.velmefen.baby.common.widget.BabyDateDialog;
import com.velmefen.baby.common.widget.GenderDialog;
import com.velmefen.baby.ui.R;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class BabyInformationActivity extends BabyActivity {
    /**
     * Format for birthdays shown and stored; for example, 15 June 2015 becomes 2015-06-15.
     */
    static final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
    private ImageView backButton=null;
    private RelativeLayout avatarLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout genderLayout;
    private TextView nicknameText;
    /**
     * birthdayText, genderText and avatarImage are package-visible because the dialog and picker
     * listeners write to them directly.
     */
    TextView birthdayText;
    TextView genderText;
    private TextView uploadCountText;
    LoaderImageView avatarImage;

    private BabyDateDialog birthdayDialog;
    private GenderDialog genderDialog;

    @Inject
    BabyDetailInfoController babyDetailInfoController;
    /**
     * babyInfo, avatarChanged, avatarFileName, selectedPhoto and calendar make up the edit state
     * shared with the listener classes; bindData() takes babyInfo from the controller.
     */
    BabyInfoDO babyInfo;
    boolean avatarChanged;
    String avatarFileName;
    PhotoModel selectedPhoto;
    Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_informaiton);
        // Order matters: bindData() uses the views that initViews() finds, and the listeners are
        // attached only after the fields hold data.
        initViews();
        bindData();
        initListeners();
    }

    /**
     * 绑定数据
     */
    protected void bindData() {
        babyInfo=this.loadBabyInfo();
        // Starts at today, not at the stored birthday; a valid pick in the date dialog overwrites
        // it.
        calendar=(Calendar) Calendar.getInstance().clone();
        // Empty values show hint strings instead, and saveChanges() and updateBabyInfo() turn
        // those hints back into empty strings.
        nicknameText.setText(StringUtils.isNull(babyInfo.getNickname()) ? getResources().getString(R.string.baby_info_nickname_hint) : babyInfo.getNickname());
        birthdayText.setText(StringUtils.isNull(babyInfo.getBirthday()) ? getResources().getString(R.string.baby_birthday_hint) : babyInfo.getBirthday());
        // A negative code shows the hint, 1 shows 男, and any other code shows 女, so 0 or 2 both
        // display as female.
        genderText.setText(babyInfo.getGender() < 0 ? getResources().getString(R.string.baby_gender_hint) : babyInfo.getGender() ==1?"男":"女");
        uploadCountText.setText(String.format(getString(R.string.upload_pic_count), babyInfo.getPicture_count()));
        babyDetailInfoController.loadAvatar(this, avatarImage);
        babyDetailInfoController.loadTimeline(6);
    }

    protected void initViews() {
        titleBarCommon.setTitle(R.string.baby_information);
        avatarLayout=(RelativeLayout) findViewById(R.id.rl_baby_avatar);
        nicknameLayout=(RelativeLayout) findViewById(R.id.rl_baby_nickname);
        birthdayLayout=(RelativeLayout)findViewById(R.id.rl_baby_birthday);
        genderLayout=(RelativeLayout)findViewById(R.id.rl_baby_gender);
        nicknameText=(TextView)findViewById(R.id.tv_nickname);
        birthdayText=(TextView)findViewById(R.id.tv_birthday);
        genderText=(TextView)findViewById(R.id.tv_gender);
        uploadCountText=(TextView)findViewById(R.id.tv_upload_count);
        avatarImage=(LoaderImageView)findViewById(R.id.edit_iv_head_pic);
        backButton=(ImageView) findViewById(R.id.baselayout_iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BabyInformationActivity$1(this));
    }

    protected void initListeners() {
        avatarLayout.setOnClickListener(new BabyInformationActivity$2(this));
        nicknameLayout.setOnClickListener(new BabyInformationActivity$3(this));
        birthdayLayout.setOnClickListener(new BabyInformationActivity$4(this));
        genderLayout.setOnClickListener(new BabyInformationActivity$5(this));
    }

    private BabyInfoDO loadBabyInfo() {
        return babyDetailInfoController.getBabyInfo();
    }

    /**
     * 功能：日期选择器
     */
    final void showBirthdayDialog() {
        String birthday=babyInfo.getBirthday();
        int year;
        int month;
        int day;
        // Without a stored birthday the dialog opens at 15 June 1990. Otherwise the stored string
        // is parsed and its 0-based month shifted to 1-based, so 2015-06-15 gives month 6.
        if(birthday==null || birthday.equals("")){
            year = 1990;
            month =6;
            day = 15;
        } else {
            Calendar calendar = CalendarUtil.stringToCalendar(birthday);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        birthdayDialog = new BabyInformationActivity$6(this, this, year, month, day,
                R.string.set_up_baby_birthday,false);
        if (!birthdayDialog.isShowing())
            birthdayDialog.show();
    }

    final void showGenderDialog(){
        // The listener changes only the gender label; babyInfo takes the value when saveChanges()
        // parses that label.
        genderDialog=new GenderDialog(this,true);
        genderDialog.setOnDialogClickListener(new BabyInformationActivity$7(this));
        if (!genderDialog.isShowing())
            genderDialog.show();
    }
    /**
     * 功能：选择头像
     */
    final void pickAvatar() {
        // Results arrive in BabyInformationActivity$8.
        PhotoActivity.selectPhoto(BabyApplication.getContext(), new ArrayList(), 1, true,
                new BabyInformationActivity$8(this), babyDetailInfoController.getJumpId());
    }

    /**
     * Shows the nickname saved by BabyNicknameController; babyInfo picks it up only at the next
     * save.
     */
    public void onEventMainThread(ModifyBabyInfoEvent.UpdateBabyNicknameEvent event){
        nicknameText.setText(event.nickname);
    }

    public void onEventMainThread(UpdatePictureCountEvent event){
        // Events that are null or carry no record are ignored. Otherwise the controller switches
        // to the event's record and the upload count is redrawn from it.
        if (event != null && event.babyInfo != null) {
            babyDetailInfoController.switchBabyInfo(event.babyInfo, 0);
            uploadCountText.setText(String.format(getString(R.string.upload_pic_count), event.babyInfo.getPicture_count()));
        }
    }

    public void onEventMainThread(ModifyBabyInfoEvent.LoadBabyAvatarEvent event) {
        // Only events with position 2 apply, the same value that saveChanges() passes to
        // uploadAvatar().
        if (event.position == 2) {
            babyDetailInfoController.showAvatar(this, avatarImage, event.avatarUrl, R.drawable.apk_all_usericon);
        }
    }

    private void updateBabyInfo(){
        // Reads the values back from the labels rather than from babyInfo: hint text becomes an
        // empty string, and 男, 女 or anything else maps to 1, 2 or -1.
        String updateNickName=nicknameText.getText().toString().equals(getResources().getString(R.string.baby_info_nickname_hint)) ? "" : nicknameText.getText().toString();
        String updateBirthDate=birthdayText.getText().toString().equals(getResources().getString(R.string.baby_birthday_hint)) ? "" : birthdayText.getText().toString();
        int gender;
        if(genderText.getText().toString().equals("男")) {
            gender=1;
        } else if(genderText.getText().toString().equals("女")) {
            gender=2;
        } else {
            gender=-1;
        }
        // The avatar URL comes from the controller's current record, not from a newly selected
        // photo.
        String avatarUrl=babyDetailInfoController.getBabyInfo().getAvatar();
        if(updateNickName.equals(babyInfo.getNickname()) && updateBirthDate.equals(babyInfo.getBirthday()) && gender!= babyInfo.getGender()){
        }
        babyDetailInfoController.updateBabyInfo(avatarUrl, updateNickName, updateBirthDate, gender, babyInfo.getBaby_sn());
    }

    /**
     * Copies the labels into babyInfo, switches the controller to it and posts
     * BabyBirthdayChangeEvent. It then handles the avatar and finally sends the update through
     * updateBabyInfo().
     */
    final void saveChanges() {
        babyInfo.setNickname(nicknameText.getText().toString().equals(getResources().getString(R.string.baby_info_nickname_hint)) ? "" : nicknameText.getText().toString());
        babyInfo.setBirthday(birthdayText.getText().toString().equals(getResources().getString(R.string.baby_birthday_hint)) ? "" : birthdayText.getText().toString());
        babyInfo.setGender(genderText.getText().toString().equals("男") ? 1 : genderText.getText().toString().equals("女") ? 2 : -1);
        babyDetailInfoController.switchBaby(babyDetailInfoController.getJumpId(), babyInfo);
        EventBus.getDefault().post(new ModifyBabyInfoEvent.BabyBirthdayChangeEvent());

        babyDetailInfoController.getPowerCode();
        if (selectedPhoto != null) {
            babyDetailInfoController.updateBabyAvatar(selectedPhoto.UrlThumbnail);
        }
        // With jumping enabled, a new baby takes the file name stored by the picker listener.
        // Otherwise this session's avatarFileName is uploaded, which stays null if no photo was
        // picked.
        if(babyDetailInfoController.isJumpEnabled()){
            String tempAvatarFileName = FileStoreProxy.getValue("temp_baby_avatar_file_name");
            if(tempAvatarFileName != null && babyInfo.getIs_new()) avatarFileName = tempAvatarFileName;
            babyDetailInfoController.uploadAvatar(avatarFileName, 2);
        }
        updateBabyInfo();
    }
    /**
     * Each UploadInfoEvent sends another update, built from the labels as they read at that
     * moment.
     */
    public void onEventMainThread(BabyController.UploadInfoEvent infoEvent) {
        updateBabyInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveChanges();
    }
}
