package com.velmefen.baby.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

public class MatrixUtils {

    private static final float[] valueBuffer = new float[9];

    private MatrixUtils() {
    }

    /**
     * Returns the scale component of a transformation matrix.
     *
     * @param matrix The transformation matrix.
     * @return The scale component.
     */
    public static float getScale(final Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getValueAt(matrix, Matrix.MSCALE_X), 2) + Math.pow(getValueAt(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * Returns the rotation component of a transformation matrix.
     *
     * @param matrix The transformation matrix.
     * @return The angle of rotation, in degrees.
     */
    public static float getRotation(final Matrix matrix) {
        return (float) (-(Math.atan2(getValueAt(matrix, Matrix.MSKEW_X), getValueAt(matrix, Matrix.MSCALE_X)) * (180 / Math.PI)));
    }

    /**
     * Returns the requested value from the provided matrix.
     *
     * @param matrix The transformation matrix.
     * @param index  Which value to extract.
     * @return The requested value.
     */
    public static float getValueAt(final Matrix matrix, final int index) {
        matrix.getValues(valueBuffer);
        return valueBuffer[index];
    }

    /**
     * Calculates a matrix that centers the given image in the given display bounds, scaling it as needed.
     *
     * @param displayBounds The bounds to which the image should be centered and scaled.
     * @param image         The image to be centered and scaled.
     * @param padding       Extra size added to the bounds before scaling.
     * @return A transformation matrix which scales the image so that it covers the bounds
     * (plus padding), and positions it so that the center of the image lies on the center
     * of the bounds.
     */
    public static Matrix createCenterMatrix(final Rect displayBounds, final Bitmap image,
                                            float padding) {
        return createCenterMatrixBySize(displayBounds, image.getWidth(), image.getHeight(), padding);
    }

    /**
     * 根据给定的剪切区域矩形和显示图片的宽高来初始化一个矩阵
     */
    private static Matrix createCenterMatrixBySize(final Rect displayBounds,
                                                   final int width, final int height,
                                                   float padding) {
        final float scale;
        final Matrix matrix = new Matrix();
        matrix.postTranslate(displayBounds.centerX() - (width / 2), displayBounds.centerY() - (height / 2));
        if (displayBounds.height() * width > displayBounds.width() * height) {
            scale = (displayBounds.height() + padding) / height;
        } else {
            scale = (displayBounds.width() + padding) / width;
        }
        matrix.postScale(scale, scale, displayBounds.centerX(), displayBounds.centerY());
        return matrix;
    }

    /**
     * 将Matrix信息转成字符串记录
     */
    public static String matrixToString(Matrix matrix) {
        if (matrix == null) {
            return null;
        }
        float[] data = new float[9];
        matrix.getValues(data);
        return new StringBuilder().append(data[0]).append(",").append(data[1]).append(",").append(data[2]).append(",").append(data[3]).append(",")
                .append(data[4]).append(",").append(data[5]).append(",").append(data[6]).append(",").append(data[7]).append(",").append(data[8])
                .toString();
    }

    /**
     * 将字符串类型转换成matrix信息
     */
    public static Matrix stringToMatrix(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        float[] data = new float[9];
        String[] temp = str.split(",");
        for (int i = 0; i < temp.length; i++) {
            data[i] = Float.parseFloat(temp[i]);
        }
        Matrix matrix = new Matrix();
        matrix.setValues(data);
        return matrix;
    }

    public static Matrix scaleTranslation(float temp, Matrix matrix) {

        if (matrix != null) {
            float[] data = new float[9];
            matrix.getValues(data);
            data[2] = data[2] * temp;
            data[5] = data[5] * temp;
            matrix.setValues(data);
        }
        return matrix;
    }
}
