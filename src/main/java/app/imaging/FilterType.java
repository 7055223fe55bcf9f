package app.imaging;

/**
 * The kind of adjustment a picture editor Filter makes; SEGMENTATION opens the segmentation screen.
 */
public enum FilterType {
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    EXPOSURE,
    SEGMENTATION
}
