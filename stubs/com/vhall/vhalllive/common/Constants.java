// Stand-in for the Vhall SDK's constants.
package com.vhall.vhalllive.common;

public class Constants {
    public enum DrawMode {
        kVHallDrawModeAspectFit(0), kVHallDrawModeAspectFill(1);

        private final int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
