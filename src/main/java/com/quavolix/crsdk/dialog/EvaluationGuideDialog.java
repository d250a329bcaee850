package com.quavolix.crsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 测评标签的引导蒙层：全屏半透明，在标签原来的位置画出标签，点击任意处关闭
 */
public class EvaluationGuideDialog extends Dialog {

    public EvaluationGuideDialog(Activity activity, final Rect rect, final Bitmap tagBitmap) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GuideView view = new GuideView(activity, rect, tagBitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private static class GuideView extends View {
        private final Rect mRect;
        private final Bitmap mBitmap;

        GuideView(Context context, Rect rect, Bitmap bitmap) {
            super(context);
            mRect = rect;
            mBitmap = bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0x99000000);
            if (mBitmap != null && mRect != null) {
                canvas.drawBitmap(mBitmap, null, mRect, null);
            }
        }
    }
}
