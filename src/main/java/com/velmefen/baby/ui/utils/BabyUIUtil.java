/*
 * Gathers stateless helpers for the baby-module screens: keyboard control, view geometry and touch
 * hit testing, a confirm dialog, newest-first photo sorting, reading image sizes from URL
 * suffixes, drawing circular avatars and QR codes with an embedded logo, saving bitmaps to the
 * cache, and measuring files and free space. The bitmap save helpers recycle the bitmap they are
 * given once saving finishes, so callers must not draw it afterward. Width-based truncation counts
 * multi-byte characters as two columns through getDisplayWidth and isDoubleByteChar. scanMediaFile
 * and notifyMediaMounted are instance methods; all other members are static.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.velmefen.baby.data.BabyInfoDO;
import com.quavolix.frescopainter.FrescoPainter;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * 孕育模块界面帮助类
 */
public class BabyUIUtil {

	/**
	 * 切换输入法窗口
	 * @param context
	 */
	public static void toggleSoftInput2(Context context) {
		// Toggles the soft keyboard: it is hidden if shown and shown if hidden.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	} 
	
	/**
	 * @param context
	 * @param editText
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		// The hide request uses this EditText's window token, so the view must be attached to a
		// window for it to take effect.
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 判断键盘是否出现
	 * 
	 * @param decorView
	 * @return
	 */
	public static boolean isKeyboardShowing(View decorView) {
		// Treats the keyboard as open when the visible frame ends more than 100 dp above the decor
		// bottom; for example, at density 3 the gap must exceed 300 px.
		Rect r = new Rect();
		// r will be populated with the coordinates of your view that area
		// still visible.
		decorView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics metrics = decorView.getResources().getDisplayMetrics();
		int heightDiff = decorView.getBottom() - r.bottom;
		return heightDiff > 100 * metrics.density;
	}
	
	/**
	 * Null gives an empty rectangle; otherwise the rectangle is in screen coordinates, built from
	 * the on-screen origin plus the view's size.
	 */
	public static RectF getViewRectOnScreen(View v) {
		if (v == null) {
			return new RectF();
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		RectF r = new RectF(location[0], location[1], location[0]
				+ v.getWidth(), location[1] + v.getHeight());
		return r;
	}
	
	/**
	 * 常规alert弹窗
	 * @param context
	 * @param title
	 * @param msg
	 * @param btnOk
	 * @param btnCancel
	 * @param params
	 * @param callBack
	 */
	public static void showAlertDialog(Context context,int title,int msg,int btnOk,int btnCancel,String params,final AlertDlgCallBack callBack){
		// params is passed as the format argument of the msg string resource. Only OK triggers the
		// callback, and only if it is non-null; cancel just closes the dialog.
		XiuAlertDialog dialog = new XiuAlertDialog(context, context.getString(title), context.getString(msg, params));
		dialog.setButtonOkText(btnOk);
		dialog.setButtonCancleText(btnCancel);
		dialog.getContentTextView().setMaxLines(10);
		dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				if(callBack != null) callBack.onConfirm();
			}
			@Override
			public void onCancle() {
				
			}
		});
		dialog.show();
	}
	/**
	 * Receives the OK press from showAlertDialog.
	 */
	public interface AlertDlgCallBack{
		void onConfirm();
	}
	
	/**
	 * Sorts newest first: a later getTime() orders before an earlier one. Elements that are not
	 * PhotoModel cause a ClassCastException.
	 */
	public static class PhotoModelComparator implements Comparator<Object> {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByTime((PhotoModel)lhs, (PhotoModel)rhs);
		}
		
		public int compareByTime(PhotoModel oFirst, PhotoModel oSecond) {
			// Taking the difference as long and reducing it to its sign avoids the overflow of
			// casting a time difference straight to int.
			long diff = oSecond.getTime() - oFirst.getTime();
			return diff > 0 ? 1 : diff < 0 ? -1 : 0;
		}
	}
	
	public static long getCurrentTimeMillis(){
		return System.currentTimeMillis();
	}
	
	/**
	 * 判断图片是否被缓存
	 * @param image
	 * @return
	 */
	public static boolean isImageCached(String image){
		// Delegates the cache check to the FrescoPainter singleton.
		return FrescoPainter.getInstance().isCached(image);
	}
	
	/**
	 * 计算出允许显示的最大高度
	 * @param url
	 * @param maxWidth
	 * @return 按比例缩率所需的高度
	 */
	public static int computeScaledHeight(String url,int maxWidth){
		// Expects URLs ending in "_W_H.ext"; for example, "…_400_300.jpg" with maxWidth 200 gives
		// a scale of 2.0 and a height of 150. Empty or non-http URLs, URLs without an underscore,
		// and unparsable or non-positive sizes fall back to maxWidth, meaning a square.
		int imageHeight = 0;
		int imageWidth = 0;
		if(StringUtils.isEmpty(url) || !url.contains("http")){
			return maxWidth;
		}
		int lastDot = url.lastIndexOf(".");
		int length = url.length();
		if(lastDot >= 0 && lastDot < length){
			url = url.substring(0, lastDot);
		}
		String[] temp =  url.split("_");
		if(temp != null && temp.length > 1){
			int len = temp.length;
			try {
				imageWidth = Integer.valueOf(temp[len - 2]);
				imageHeight = Integer.valueOf(temp[len - 1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			return maxWidth;
		}
		if(imageWidth > 0 && imageHeight > 0){
			float scale = (float)(imageWidth * 1.0 / maxWidth) ;
			return (int)(imageHeight/scale);
		}
		return maxWidth;
	}

	/**
	 * 拷贝到老的BabyInfo对象
	 * @param oldBabyInfo
	 * @param curBabyInfo
	 */
	public static void copyBabyInfo(
			BabyInfoDO oldBabyInfo, BabyInfoDO curBabyInfo) {
		// Overwrites 15 fields of the existing object one by one, so it is updated in place rather
		// than replaced.
		oldBabyInfo.setId(curBabyInfo.getId());
		oldBabyInfo.setUser_id(curBabyInfo.getUser_id());
		oldBabyInfo.setBaby_sn(curBabyInfo.getBaby_sn());
		oldBabyInfo.setAvatar(curBabyInfo.getAvatar());
		oldBabyInfo.setNickname(curBabyInfo.getNickname());
		oldBabyInfo.setGender(curBabyInfo.getGender());
		oldBabyInfo.setBirthday(curBabyInfo.getBirthday());
		oldBabyInfo.setBabyWeight(curBabyInfo.getBabyWeight());
		oldBabyInfo.setBaby_order(curBabyInfo.getBaby_order());
		oldBabyInfo.setUpload_privilege(curBabyInfo.getUpload_privilege());
		oldBabyInfo.setIdentity_id(curBabyInfo.getIdentity_id());
		oldBabyInfo.setIdentity_name(curBabyInfo.getIdentity_name());
		oldBabyInfo.setInvite_count(curBabyInfo.getInvite_count());
		oldBabyInfo.setPhoto_count(curBabyInfo.getPhoto_count());
		oldBabyInfo.setVideo_count(curBabyInfo.getVideo_count());
	}
	
	/**
	 * 创建带边框的圆形位图
	 * @param bitmap 源位图
	 * @param radius 位图的直径大小
	 * @param border 边框宽度
	 * @return
	 */
	public static Bitmap createCircleBitmap(Bitmap bitmap, int radius, int border) {
		// radius is used as the diameter. The output is diameter + 2·border square; for example,
		// 100 and 4 give 108 px. A circle acts as a mask, and SRC_IN then keeps the scaled source
		// only inside it.
		Bitmap output = Bitmap.createBitmap(radius+2*border , radius+2*border , Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(output);  
		canvas.save();
		canvas.translate(border, border);
		final Paint paint = new Paint();  

		paint.setAntiAlias(true);  
		canvas.drawCircle(radius / 2, radius / 2, radius / 2,  paint);  

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap,  null, new RectF(0, 0, radius , radius), paint);  

		// Restoring undoes the border translation, so the white ring is centred in the full
		// output; its stroke straddles the image edge.
		canvas.restore();
		paint.setXfermode(null);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(border);
		canvas.drawCircle(border + radius / 2 , border + radius / 2 , radius/2 , paint);

		return output;  
	}
	
	/**
	 * 二维码生成
	 * 
	 * @param content
	 *            二维码内容
	 * @param widthPix
	 *            二维码生成图片的宽
	 * @param heightPix
	 *            二维码生成图片的高
	 * @param logo
	 *            嵌入的logo
	 * @param logoSize
	 *            logo大小
	 * @return 位图
	 */
	public static Bitmap createQrCode(String content, int widthPix, int heightPix, Bitmap logo, int logoSize) {
		// Empty content gives null. The logo is scaled to fit inside logoSize and centred.
		// Error-correction level H lets the code stay readable with its centre covered.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		
		try {
			Bitmap logoBmp = scaleBitmap(logo, logoSize);
			int logoWidthPix = widthPix / 2;
			int logoHeightPix = heightPix / 2;
			int logoWidth;
			int logoHeight;
			if (logoBmp != null) {
				logoWidth = logoBmp.getWidth();
				logoHeight = logoBmp.getHeight();
				// logo居中放置时的左上角坐标
				logoWidthPix = (widthPix - logoWidth) / 2;
				logoHeightPix = (heightPix - logoHeight) / 2;
			} else {
				logoHeight = 0;
				logoWidth = 0;
			}

			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hst.put(EncodeHintType.MARGIN, 0);
			// The matrix is requested at the bitmap's exact size with zero margin, so
			// bitMatrix.get(x, y) covers every pixel in the loop below.
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
			final int black = 0xFF000000;
			final int white = 0xFFFFFFFF;
			// Pixels are stored row by row, so (x, y) lives at index y·widthPix + x, matching the
			// stride passed to setPixels.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// 设置logo区域
					if (x >= logoWidthPix && x < logoWidthPix + logoWidth && y >= logoHeightPix && y < logoHeightPix + logoHeight) {
						// Fully transparent logo pixels (value 0) show the QR module beneath
						// instead; logoWidth is 0 without a logo, so this region is then empty.
						int col = logoBmp.getPixel(x - logoWidthPix, y - logoHeightPix);
						// 如果logo是透明色
						if (col == 0) {
							if (bitMatrix.get(x, y)) {
								col = black;
							} else {
								col = white;
							}
						}
						pixels[y * widthPix + x] = col;
					} else {
						if (bitMatrix.get(x, y)) {
							pixels[y * widthPix + x] = black;
						} else {
							pixels[y * widthPix + x] = white;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * 缩放图片
	 * @param bm 源位图
	 * @param newSize 新的宽/高
	 * @return
	 */
	private static Bitmap scaleBitmap(Bitmap bm, int newSize) {
		// Uses the smaller ratio so both sides fit newSize while keeping the aspect ratio; for
		// example, 200×100 with newSize 50 gives 50×25.
		if (bm == null) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		float xRatio = (float) newSize / (float) bm.getWidth();
		float yRatio = (float) newSize / (float) bm.getHeight();
		matrix.postScale(Math.min(xRatio, yRatio), Math.min(xRatio, yRatio));
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		
		return bm;
	}

	/**
	 * 保存位图到本地缓存，保存后回收传进来的bitmap对象
	 * @param context
	 * @param bitmap
	 * @param fileName
	 * @param listener
	 */
	public static void saveBitmap(Context context, final Bitmap bitmap, final String fileName, final OnSaveBitmapListener listener) {
		// Runs synchronously. The bitmap is recycled whether or not the save succeeded, and the
		// listener gets the cache file path even on failure.
		boolean save = com.oblatia.framework.util.BitmapUtil.saveToCache(context, bitmap, fileName, 10, 307200L);
		if(bitmap != null) bitmap.recycle();
		if(listener != null) listener.onSaveResult(save, CacheDisc.getInstance(context).getFile(fileName).getAbsolutePath());
	}

	/**
	 * 保存位图到本地缓存，保存后回收传进来的bitmap对象
	 * @param context
	 * @param bitmap
	 * @param fileName
	 * @param listener
	 */
	public static void saveBitmapWithCallback(Context context, final Bitmap bitmap, final String fileName,
			final OnSaveBitmapListener listener) {
		// Recycling and the listener call happen inside the save callback, so the caller must
		// leave the bitmap untouched until then.
		com.oblatia.framework.util.BitmapUtil.saveToCacheAsync(context, bitmap, fileName,
				new com.oblatia.framework.util.BitmapUtil.OnSaveBitmapListener() {
					@Override
					public void onSaved(boolean success, String pathname) {
						if(bitmap != null) {
							bitmap.recycle();
						}
						if(listener != null) {
							// Reports the pathname given by the save callback.
							listener.onSaveResult(success, pathname);
						}
					}
				});
	}

	/**
	 * 从图片url地址中解析出分辨率
	 * @param imageUrl
	 * @return
	 */
	public static int[] parseImageDimensions(String imageUrl) {
		// Needs at least three underscore parts and cuts the last part at its first dot; for
		// example, "a_640_480.jpg" gives {640, 480}. Parse failures give null.
		if (imageUrl != null) {
			try {
				String[] result = imageUrl.split("_");
				if (result != null && result.length >= 3) {
					int len = result.length;
					String widthStR = result[len-2];
					String heightStr = result[len-1];
					int lastDot = heightStr.indexOf(".");
					if(lastDot > 0){
						heightStr = heightStr.substring(0, lastDot);
					}
					int width = Integer.parseInt(widthStR);
					int height = Integer.parseInt(heightStr);
					int[] pix = new int[]{width, height};
					return pix;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 计算文件的大小
	 * @param file
	 * @return 文件大小:mb
	 */
	public static double computeFileSizeMb(File file){
		// Recurses into directories and converts bytes to MB; for example, 1572864 bytes gives
		// 1.5. A missing file gives 0.
		double size = 0;
		if(file.exists()){
			if(!file.isFile()){
				File[] childFiles = file.listFiles();
				for(int i=0; childFiles != null && i<childFiles.length; i++){
					double childSize = computeFileSizeMb(childFiles[i]);
					size += childSize;
				}
			}else{
				// 单个文件的大小(kb)
				long fileSize = file.length();
				size = fileSize/1024.0;
				size = size/1024.0;// mb
			}
		}
		return size;
	}
	
	/**
	 * Asks the media scanner, by broadcast, to index the file at this path.
	 */
	public void scanMediaFile(Context context,String fileName){
		Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		in.setData(uri);
		context.sendBroadcast(in);
	}
	
	/** 
	 * 获取文件名 
	 */
	public static String getFileName(String pathandname) {  
		// The result keeps the leading slash, so "/a/b.jpg" gives "/b.jpg"; with no slash, the
		// whole string is returned.
		int start= pathandname.lastIndexOf("/");  
		return pathandname.substring(Math.max(start, 0));  
	}
	
	public void notifyMediaMounted(Context context,String fileName){
		// Sends the scan-file action on KitKat and above, and the media-mounted action on earlier
		// releases.
		Intent in = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED);
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		in.setData(uri);
		context.sendBroadcast(in);
	}

	/**
	 * 查找touch到的最上层的child
	 * @param ev
	 * @param parent
	 * @return
	 */
	public static View findTouchedChild(MotionEvent ev, ViewGroup parent) {
		// Horizontal bounds come from each child's screen x, and vertical bounds from the parent's
		// top and bottom. These are compared with the event's view-relative coordinates using
		// strict inequalities, and the first child in index order that matches wins.
		View view = null;
		int childCount = parent.getChildCount();
		int[] location = new int[2];
		for (int i=0; i<childCount; i++){
			view = parent.getChildAt(i);
			view.getLocationOnScreen(location);
			int x = location[0];
			int y = parent.getTop();
			int w = location[0] + view.getWidth();
			int h = parent.getBottom();
			float touchX = ev.getX();
			float touchY = ev.getY();
			if(touchX > x && touchX < w && touchY > y && touchY < h){
				return view;
			}
		}
		return null;
	}
	
	/**
	 * 获取某个文件的剩余空间(MB)
	 * @param directory
	 * @return
	 */
	public static float getAvailableSpaceMb(Context context, File directory){
		// Uses the long getters from API 18 onward. The MB value is truncated by integer division;
		// for example, 4096-byte blocks × 262144 gives 1024.
		StatFs fs = new StatFs(directory.getPath());
		long blockSize;
		long availCount;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			blockSize = fs.getBlockSizeLong();
			availCount = fs.getAvailableBlocksLong();;
		}else{
			blockSize = fs.getBlockSize();
			availCount = fs.getAvailableBlocks();;
		}
		return (blockSize * availCount/1024/1024);
	}

	/**
	 * 如果超过最大宽度 则截断字符串并添加后缀
	 * @param str 
	 * @param maxWidth 最大宽度
	 * @param suffix 后缀
	 * @return 
	 */
	public static String truncateByWidth(String str, int maxWidth, String suffix) {
		// Input that fits is returned unchanged. Otherwise characters are kept until the width
		// would exceed maxWidth, and the suffix width is not counted; for example, "你好abc" with
		// maxWidth 5 keeps "你好a".
		if (TextUtils.isEmpty(str) || getDisplayWidth(str) <= maxWidth) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		int currentWidth = 0;
		for (int i = 0; i < str.length(); i++) {
			String character = String.valueOf(str.charAt(i));
			if (isDoubleByteChar(character)) {
				currentWidth += 2;
			} else {
				currentWidth += 1;
			}
			if (currentWidth > maxWidth) {
				break;
			}
			sb.append(character);
		}
		return sb.toString() + suffix;
	}

	/**
	 * 获取字符串显示的宽度(双字节算两个字符宽度，单字节算一个字符宽度)
	 * @param str
	 * @return
	 */
	private static int getDisplayWidth(String str) {
		// Sums 2 for each multi-byte character and 1 for every other character; empty or null
		// gives 0.
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		int displayWidth = 0;
		for (int i = 0; i < str.length(); i++) {
			String character = String.valueOf(str.charAt(i));
			if (isDoubleByteChar(character)) {
				displayWidth += 2;
			} else {
				displayWidth += 1;
			}
		}
		return displayWidth;
	}


	/**
	 * 判断是否双字节字符(包括中文)
	 * @param character
	 * @return
	 */
	private static boolean isDoubleByteChar(String character) {
		// Compares the byte count in the platform default charset with the char count; under UTF-8
		// a Chinese character encodes to 3 bytes, so it counts as double width.
		return character.getBytes().length != character.length();
	}
}
