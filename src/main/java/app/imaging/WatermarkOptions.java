/*
 * Immutable value holding a corner, a text size and a padding given as fractions of a width, a
 * text color, an optional shadow color and a typeface. The main constructor takes every value plus
 * a bitmask, and each set bit swaps the matching argument for a built-in default. The no-argument
 * constructor uses that mask to take every default. equals, hashCode and toString cover the same
 * six fields in the same order, so instances compare by value.
 */
package app.imaging;

import android.graphics.Color;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class WatermarkOptions {

  public final Corner corner;
  public final float textSizeToWidthRatio;
  public final float paddingToWidthRatio;
  public final int textColor;
  public final Integer shadowColor;
  public final Typeface typeface;

  // Each set bit of defaultsMask replaces the matching argument, in argument order, with its default
  public WatermarkOptions(Corner corner, float textSizeToWidthRatio, float paddingToWidthRatio, int textColor, Integer shadowColor, Typeface typeface, int defaultsMask) {

    // The default is applied before the null check, so a null corner is accepted only when bit 1
    // is set.
    Corner cornerValue = (defaultsMask & 1) != 0 ? Corner.BOTTOM_RIGHT : corner;

    Intrinsics.checkParameterIsNotNull(cornerValue, "corner");

    this.corner = cornerValue;
    // Example: mask 6 sets bits 2 and 4, so the two ratios become 0.06 and 0.05 whatever floats
    // were passed, while the other four arguments are kept.
    this.textSizeToWidthRatio = (defaultsMask & 2) != 0 ? 0.06F : textSizeToWidthRatio;
    this.paddingToWidthRatio = (defaultsMask & 4) != 0 ? 0.05F : paddingToWidthRatio;
    this.textColor = (defaultsMask & 8) != 0 ? Color.WHITE : textColor;
    this.shadowColor = (defaultsMask & 0x10) != 0 ? Integer.valueOf(Color.BLACK) : shadowColor;
    // The typeface default is null, so code reading this field must handle null even for default
    // options.
    this.typeface = (defaultsMask & 0x20) != 0 ? null : typeface;
  }

  //region Overrides
  @Override
  public boolean equals(Object other) {

    if (this != other) {

      if (!(other instanceof WatermarkOptions)) return false;

      boolean equals = Intrinsics.areEqual(corner, ((WatermarkOptions) other).corner);

      if (!equals) return false;

      // Float.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
      // which matches Float.hashCode in hashCode.
      equals = Float.compare(textSizeToWidthRatio, ((WatermarkOptions) other).textSizeToWidthRatio) == 0;

      if (!equals) return false;

      equals = Float.compare(paddingToWidthRatio, ((WatermarkOptions) other).paddingToWidthRatio) == 0;

      if (!equals) return false;

      equals = textColor == ((WatermarkOptions) other).textColor;

      if (!equals) return false;

      equals = Intrinsics.areEqual(shadowColor, ((WatermarkOptions) other).shadowColor);

      if (!equals) return false;

      equals = Intrinsics.areEqual(typeface, ((WatermarkOptions) other).typeface);

      if (!equals) return false;

    }

    return true;
  }

  @Override
  public int hashCode() {

    // Fields are combined with the multiplier 31 in the same order equals checks them, so equal
    // instances get equal hashes.
    int result = corner != null ? corner.hashCode() : 0;
    result = 31 * result + Float.hashCode(textSizeToWidthRatio);
    result = 31 * result + Float.hashCode(paddingToWidthRatio);
    result = 31 * result + Integer.hashCode(textColor);
    result = 31 * result + (shadowColor != null ? shadowColor.hashCode() : 0);
    result = 31 * result + (typeface != null ? typeface.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("WatermarkOptions(");
    sb.append("corner=");
    sb.append(corner);
    sb.append(", ");
    sb.append("textSizeToWidthRatio=");
    sb.append(textSizeToWidthRatio);
    sb.append(", ");
    sb.append("paddingToWidthRatio=");
    sb.append(paddingToWidthRatio);
    sb.append(", ");
    sb.append("textColor=");
    sb.append(textColor);
    sb.append(", ");
    sb.append("shadowColor=");
    sb.append(shadowColor);
    sb.append(", ");
    sb.append("typeface=");
    sb.append(typeface);
    sb.append(")");
    return sb.toString();
  }
  //endregion

  // Set defaults
  public WatermarkOptions() {
    // 63 sets all six mask bits, so every argument is ignored, including the null corner, which
    // becomes BOTTOM_RIGHT before the null check.
    this(null, 0.0F, 0.0F, 0, null, null, 63);
  }

}
