// Stand-in for android.support.v4.view.ViewCompat (Android support library v4): hands on to the
// platform's View calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setAlpha(View view, float value) {
        view.setAlpha(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }

    public static void setPivotX(View view, float value) {
        view.setPivotX(value);
    }

    public static void setPivotY(View view, float value) {
        view.setPivotY(value);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
