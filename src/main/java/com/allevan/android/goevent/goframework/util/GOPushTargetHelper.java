package com.allevan.android.goevent.goframework.util;

public class GOPushTargetHelper {

    /** Who the pushes of this device are for. */
    public enum PushTargetEnum {
        ALL(0);

        private final int targetValue;

        PushTargetEnum(int targetValue) {
            this.targetValue = targetValue;
        }

        public int getTargetValue() {
            return targetValue;
        }
    }
}
