/*
 * Shared default constants: empty text, size 16, opaque black color 0xFF000000, alpha going from 1
 * to 0, y offset going from 0 to DISTANCE (60), and a duration of 800.
 */
package cn.pelbedex.image.listener;

public interface IGoodView {
    public static final String TEXT = "";
    public static final int TEXT_SIZE = 16;
    public static final int TEXT_COLOR = 0xFF000000;
    public static final int DISTANCE = 60;
    public static final float FROM_ALPHA = 1.0f;
    public static final float TO_ALPHA = 0.0f;
    public static final int FROM_Y_DELTA = 0;
    public static final int TO_Y_DELTA = DISTANCE;
    public static final int DURATION = 800;
}
