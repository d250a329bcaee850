package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

/**
 * 位图的羽化工具类
 * 
 */
public class BitmapBlurUtil {
	
	private static final float defaultScale = 1;
	private static final int defaultRadius = 20 ;
	/**
	 * The Handler binds to the main looper, so posts always reach the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 对位图进行羽化
     *
     * @param context
     * @param sentBitmap 待羽化的原始位图
     * @param scale 缩放因子，越小越快
     * @param radius 羽化范围(1<r<=25)
     */
    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, float scale, int radius) {

         Bitmap bitmap;
         // Only scales down. A scale of 1 or more blurs at full size.
         if(scale < 1){
             int width = Math.round(sentBitmap.getWidth() * scale);
             int height = Math.round(sentBitmap.getHeight() * scale);
             bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
          }else{
              bitmap = sentBitmap;
          }

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
         // A new bitmap of the input's size serves as the output buffer.
         Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
           final RenderScript rs = RenderScript.create(context);
           final Allocation input = Allocation.createFromBitmap(rs, bitmap);
           final Allocation output = Allocation.createFromBitmap(rs, outBitmap);
           final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts a radius in (0, 25].
            script.setRadius(radius /* e.g. 3.f [0-25]*/);
           script.setInput(input);
            script.forEach(output);
           output.copyTo(outBitmap);
           rs.destroy();
           // On this path sentBitmap is recycled, so callers must not reuse it. The older-API path
           // does not recycle it.
           sentBitmap.recycle();
         return outBitmap;
        }else{
             return com.oblatia.app.common.util.BitmapUtil.fastBlur(bitmap, radius);  
       } 
    }
    
    /**
     * 以scale比例的默认半径对位图进行羽化(最快)
     *
     * @param context
     * @param bitmap 待羽化的原始位图
     * @param scale 缩放因子，越小越快
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scale){
    	return blurBitmap(context, bitmap, scale, defaultRadius);
    }
    
    /**
     * 以默认比例的半径对位图进行羽化
     *
     * @param context
     * @param bitmap 待羽化的原始位图
     * @param radius 羽化范围
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius){
        return blurBitmap(context, bitmap, defaultScale, radius);
    }
    
    /**
     * 以默认比例的默认半径对位图进行羽化
     *
     * @param context
     * @param bitmap 待羽化的原始位图
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap){
    	return 	blurBitmap(context, bitmap, defaultScale, defaultRadius);
    }
    
    /**
     * 在异步线程对位图进行羽化，并且渲染到View上（动画），务必在UI线程调用改方法
     *
     * @param context
     * @param bitmap 待羽化的原始位图
     * @param scale 缩放因子，越小越快
     * @param radius 羽化范围(1<r<=25)
     */
    public static void blurIntoViewAsync(Context context,final  ImageView view, final Bitmap bitmap, final float scale, final int radius){
    	if(bitmap == null || context == null)
    		return;
    	// A weak reference keeps the queued task from holding the context alive.
    	final WeakReference<Context> contextRef = new WeakReference<Context>(context);
    	TaskManager.getInstance().submit("blurBitmap", "BitmapBlurUtil" , new Runnable() {
			
			@Override
			public void run() {
				if(contextRef.get() != null){
					final Bitmap blurBitmap = blurBitmap(contextRef.get(), bitmap, scale, radius);
					// 切换到UI线程
					 mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Drawing is skipped if the context has been collected meanwhile.
							if(view != null && contextRef.get() != null){
								view.setImageBitmap(blurBitmap);
				                // 300 ms fade-in of the blurred image.
				                AlphaAnimation aa = new AlphaAnimation(0, 1);
				                aa.setDuration(300);
				                aa.setInterpolator(new DecelerateInterpolator());
				                view.startAnimation(aa);
							}
						}
					 });
				}
			}
		});
    }
    
    /**
     * 在异步线程对位图进行羽化，并且渲染到View上（动画-默认radius），务必在UI线程调用改方法
     *
     * @param context
     * @param view
     * @param bitmap 待羽化的原始位图
     */
    public static void blurIntoView(Context context,ImageView view, Bitmap bitmap){
    	blurIntoViewAsync(context, view, bitmap, defaultScale, defaultRadius);
    }
    
    /**
     * 在异步线程对位图进行羽化，并且渲染到View上（动画-默认radius），务必在UI线程调用改方法
     *
     * @param context
     * @param view
     * @param bitmap 待羽化的原始位图
     * @param scale 缩放因子，越小越快
     */
    public static void blurIntoView(Context context,ImageView view, Bitmap bitmap, float scale){
    	blurIntoViewAsync(context, view, bitmap, scale, defaultRadius);
    }
    
    /**
     * 在异步线程对位图进行羽化，并且渲染到View上（动画-默认可缩放程度），务必在UI线程调用改方法
     *
     * @param context
     * @param view
     * @param bitmap 待羽化的原始位图
     * @param radius 羽化范围(1<r<=25)
     */
    public static void blurIntoView(Context context,ImageView view, Bitmap bitmap, int radius){
    	blurIntoViewAsync(context, view, bitmap, defaultScale, radius);
    }
}
