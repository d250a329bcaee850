/*
 * Groups the callbacks an AdvancedReactView fires around rendering and around downloading its
 * bundle.
 */
package android.react;

public class AdvancedReactListener {

    public interface OnReactRenderListener {
        void onRenderStart(AdvancedReactView view);
        /**
         * Can arrive without a matching onRenderStart, because skipped and failed starts also
         * report finish.
         */
        void onRenderFinish(AdvancedReactView view);
    }

    public interface OnProducerListener{
        void onProduceFinish(String path);
        void onProduceError(String path, Exception e);
    }

}
