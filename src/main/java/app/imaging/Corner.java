package app.imaging;

/**
 * The corner of the picture that a watermark is drawn in.
 */
public enum Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
