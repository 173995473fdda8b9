package com.evrivo.developmentkit;

/**
 * Each row holds seven values for one level from 0 to 9; columns 0 to 3 are read through the
 * coefficient getters, 4 is the width and 5 the height. Column 6 is never read here.
 */
final class ChannelParams {
    private static final double[][] TABLE = {
            {8.4837630e-1, 3.3935052e-1, 5.6558420e-1, 3.3935052e-1, 175.0, 300.0, 175.0},
            {9.5167595e-1, 3.8067037e-1, 6.3445060e-1, 3.8067037e-1, 175.0, 300.0, 175.0},
            {1.0836192, 4.3344770e-1, 7.2241280e-1, 4.3344770e-1, 175.0, 300.0, 175.0},
            {1.8552876, 7.4211500e-1, 1.2368584, 7.4211500e-1, 175.0, 300.0, 175.0},
            {2.4327612, 9.7310450e-1, 1.6218408, 9.7310450e-1, 175.0, 300.0, 175.0},
            {3.5321822, 1.4128729, 2.3547880, 1.4128729, 175.0, 300.0, 175.0},
            {6.4446864, 2.5778747, 4.2964580, 2.5778747, 175.0, 300.0, 175.0},
            {8.2, 3.5, 5.4, 2.6, 175.0, 300.0, 175.0},
            {9.8, 4.0, 6.0, 2.9, 175.0, 300.0, 175.0},
            {12.0, 6.0, 8.0, 3.1, 175.0, 300.0, 175.0}
    };

    static float getCoefficient1(int i) {
        return (float) TABLE[clampLevel(i)][1];
    }

    static float getCoefficient3(int i) {
        return (float) TABLE[clampLevel(i)][3];
    }

    static float getWidth(int i) {
        return (float) TABLE[clampLevel(i)][4];
    }

    static float getCoefficient0(int i) {
        return (float) TABLE[clampLevel(i)][0];
    }

    static float getCoefficient2(int i) {
        return (float) TABLE[clampLevel(i)][2];
    }

    static float getHeight(int i) {
        return (float) TABLE[clampLevel(i)][5];
    }

    /**
     * Any level outside 0..9 maps to the nearest end, so -3 reads row 0 and 15 reads row 9 instead
     * of throwing ArrayIndexOutOfBoundsException.
     */
    private static int clampLevel(int level) {
        if (level > 9) {
            return 9;
        }
        if (level < 0) {
            return 0;
        }
        return level;
    }
}
