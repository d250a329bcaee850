// Stand-in for com.facebook.drawee.backends.pipeline.Fresco (Fresco): gives the image pipeline and the
// builders of drawee controllers.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static ImagePipeline sImagePipeline;

    private Fresco() {
    }

    public static synchronized ImagePipeline getImagePipeline() {
        if (sImagePipeline == null) {
            sImagePipeline = new ImagePipeline();
        }
        return sImagePipeline;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
