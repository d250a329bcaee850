/*
 * Photo-picker listener for the avatar. The first selected photo becomes selectedPhoto and is
 * shown at once as a thumbnail. The compressed file's path supplies avatarFileName and sets
 * avatarChanged.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.text.TextUtils;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.List;

class BabyInformationActivity$8 implements PhotoActivity.OnSelectPhotoListener {
	final BabyInformationActivity activity;

	BabyInformationActivity$8(BabyInformationActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onResultSelect(boolean isCanceled, List<PhotoModel> photoModels) {
		// A null or empty list leaves any earlier selection in place.
		if ((photoModels != null) && (photoModels.size() != 0)) {
			this.activity.selectedPhoto = photoModels.get(0);
			this.activity.babyDetailInfoController.showAvatar(
					this.activity, this.activity.avatarImage,
					this.activity.selectedPhoto.UrlThumbnail,
					R.drawable.apk_all_usericon);
		}
	}

	@Override
	public void onResultSelectCompressPath(boolean isCanceled, List<String> path) {
		if ((!isCanceled) && (path != null) && (path.size() != 0)) {
			String filePath = path.get(0);
			File file = new File(filePath);
			this.activity.avatarFileName = file.getName();
			// When jumping is off, the name and full path are stored in FileStoreProxy. For a new
			// baby, saveChanges() reads the name back once jumping is enabled.
			if (!this.activity.babyDetailInfoController.isJumpEnabled()) {
				FileStoreProxy.setValue("temp_baby_avatar_file_name",
						this.activity.avatarFileName);
				FileStoreProxy.setValue("temp_baby_avatar_full_file_name",
						file.getPath());
			}

			// avatarChanged becomes true only when the new file name differs from babyInfo's
			// stored avatar, so picking a file with the same name sets it to false.
			if (!TextUtils.isEmpty(this.activity.avatarFileName)) {
				if ((!StringUtils.isEqual(this.activity.babyInfo.getAvatar(),
						this.activity.avatarFileName))
						&& (this.activity.avatarFileName != null)) {
					this.activity.avatarChanged = true;
				} else {
					this.activity.avatarChanged = false;
				}
			}
		}
	}
}
