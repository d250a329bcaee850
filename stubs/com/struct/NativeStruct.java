// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the keys and values of the
// native recorder's settings.
package com.struct;

public class NativeStruct {
    public enum QuRecorderKey {
        AudioCodecIdKey(1);

        private final int value;

        QuRecorderKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum QuAudioCodecIdValue {
        HardwareAAC(1);

        private final int value;

        QuAudioCodecIdValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
