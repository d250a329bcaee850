/*
 * Cuts a rectangle out of an image file and stretches it to a given size, or fits a whole image
 * inside a given size over a solid fill color, then writes the new bitmap to disk. Both public
 * methods decode the source, build a result bitmap and pass it to the private save routine along
 * with the source MIME type, which picks the encoding when the destination path's ending does not.
 * They return false when decoding yields nothing or an IOException is caught, and keep no state
 * between calls.
 */
package com.aliyun.crop.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对图片进行裁剪填充
 */
public class AliyunImageCropper {

    private final static String TAG = AliyunImageCropper.class.getName();

    /*
     * 根据指定区域裁剪图片
     * @param srcPath 源图路径
     * @param dstPath 输出路径
     * @param rect 选区
     * @param outputWidth 输出图片宽度
     * @param outputHeight 输出图片高度
     * @return 是否生成成功
     */
    public boolean cropImage(String srcPath, String dstPath, Rect rect, int outputWidth, int outputHeight) {
        boolean generateSuccess = false;
        // Exact float equality, so a 1279x720 crop for 1280x720 output still logs the warning; the
        // output is stretched either way.
        float ratio = outputWidth * 1.0f / outputHeight;
        float cropRatio = rect.width() * 1.0f / rect.height();
        if (ratio != cropRatio) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent， pictures will be tensile deformation.");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads size and MIME type without allocating pixels; the same
        // options object is reused for the region decode, so the flag must be reset below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;

        options.inJustDecodeBounds = false;
        String imageType = options.outMimeType;
        BitmapRegionDecoder mRegionDec = null;
        try {
            mRegionDec = BitmapRegionDecoder.newInstance(srcPath, true);
            // A rect with zero or negative width or height is replaced by the whole image, and
            // this changes the caller's Rect object.
            if (rect.width() <= 0 || rect.height() <= 0) {
                rect.left = 0;
                rect.right = w;
                rect.top = 0;
                rect.bottom = h;
            }
            Bitmap cropBitmap = mRegionDec.decodeRegion(rect, options);
            if (cropBitmap == null) {
                Log.e(TAG, "invalid input path");
                mRegionDec.recycle();
            } else {
                // Filtering is off, so scaling is nearest-neighbour; a 200x100 crop into 400x400
                // is stretched 2x across and 4x down.
                Bitmap result = Bitmap.createScaledBitmap(cropBitmap, outputWidth, outputHeight, false);
                // Passing the source MIME type lets the output keep the source encoding when
                // dstPath has no recognised ending.
                boolean generated = generateFileFromBitmap(result, dstPath, imageType);
                cropBitmap.recycle();
                result.recycle();
                mRegionDec.recycle();
                generateSuccess = generated;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "generate crop image file failed", e);
            if (mRegionDec != null) {
                mRegionDec.recycle();
            }
        }
        return generateSuccess;
    }

    /**
     * 根据输出比例填充图片
     * @param srcPath 原始图片路径
     * @param dstPath 输出图片路径
     * @param outputWidth 输出图片宽度
     * @param outputHeight 输出图片高度
     * @param inputWidth 原始图片宽度
     * @param inputHeight 原始图片高度
     * @param fillColor 填充颜色
     * @return 是否生成成功
     */
    public boolean fillImage(String srcPath, String dstPath, int outputWidth, int outputHeight, int inputWidth, int inputHeight, int fillColor) {
        boolean generateSuccess = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap inputBitmap = BitmapFactory.decodeFile(srcPath, options);
        String imageType = options.outMimeType;
        if (inputBitmap == null) {
            Log.e(TAG, "invalid input path");
        } else {
            Canvas canvas = new Canvas();
            // Takes the smaller ratio so the image fits inside; inputWidth and inputHeight come
            // from the caller, not the decoded bitmap. Input 1000x500 into 800x800 gives 0.8 and
            // 1.6, so 0.8 and an 800x400 image.
            float wRatio = outputWidth * 1.0f / inputWidth;
            float hRatio = outputHeight * 1.0f / inputHeight;
            float ratio;
            int resizeWidth;
            int resizeHeight;
            if (wRatio > hRatio) {
                ratio = hRatio;
                resizeWidth = (int) (inputWidth * ratio);
                resizeHeight = (int) (inputHeight * ratio);
            } else {
                ratio = wRatio;
                resizeWidth = (int) (inputWidth * ratio);
                resizeHeight = (int) (inputHeight * ratio);
            }
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, resizeWidth, resizeHeight, false);
            // eraseColor fills every pixel first, so the bands left outside the scaled image keep
            // fillColor.
            Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            try {
                result.eraseColor(fillColor);
                canvas.setBitmap(result);
                // Integer division centres the image; for 800x800 output and 800x401 scaled, the
                // top offset is 199 and the spare row lands at the bottom.
                canvas.drawBitmap(scaledBitmap, (outputWidth - resizeWidth) / 2, (outputHeight - resizeHeight) / 2, null);
                generateSuccess = generateFileFromBitmap(result, dstPath, imageType);
                inputBitmap.recycle();
                scaledBitmap.recycle();
                result.recycle();

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "generate crop image file failed", e);
            }
        }
        return generateSuccess;
    }

    /**
     * 保存图片到文件
     */
    private boolean generateFileFromBitmap(Bitmap inputBitmap, String outputPath, String imageType) throws IOException {
        File outputFile = new File(outputPath);
        // Results of mkdirs and createNewFile are ignored; if the file still cannot be opened, the
        // FileOutputStream constructor throws FileNotFoundException, an IOException.
        if (!outputFile.exists()) {
            File parentDir = outputFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            outputFile.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(outputFile);
        // A null or empty MIME type falls back to JPEG.
        if (TextUtils.isEmpty(imageType)) {
            imageType = "jpeg";
        }
        // The output path's ending wins: jpg/jpeg, then png, then webp; only without one does the
        // MIME type decide. A PNG source saved as out.jpg becomes JPEG, as out.dat becomes PNG.
        // The endsWith checks are case-sensitive, so OUT.JPG goes by the MIME type.
        if (outputPath.endsWith("jpg") || outputPath.endsWith("jpeg") || ((imageType.endsWith("jpg")
                || imageType.endsWith("jpeg")) && !outputPath.endsWith("png") && !outputPath.endsWith("webp"))) {
            inputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } else if (outputPath.endsWith("png") || (imageType.endsWith("png") && !outputPath.endsWith("webp"))) {
            inputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } else if (outputPath.endsWith("webp") || imageType.endsWith("webp")) {
            inputBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
        } else {
            // No format matched, so the empty file just opened is closed and deleted before
            // returning false.
            Log.e(TAG, "not supported image format for '" + outputPath + "'");
            fos.flush();
            fos.close();
            if (outputFile.exists()) {
                outputFile.delete();
            }
            return false;
        }
        fos.flush();
        fos.close();
        return true;
    }

}
