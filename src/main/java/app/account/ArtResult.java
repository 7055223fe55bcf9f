/*
 * Holds the outcome of a styling step: a bitmap that can never be null, plus an error message
 * string. Equality, hashing and text output all work on both fields by value. Either constructor
 * throws on a null bitmap, and the masked one can put an empty message in place of the passed one.
 */
package app.account;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class ArtResult {
    public final Bitmap styledImage;
    public final String errorMessage;

    // Bit 2 of mask gives errorMessage its default "" in place of the passed one.
    public ArtResult(Bitmap styledImage, String errorMessage, int mask) {
        // Throws when styledImage is null, so every instance holds a bitmap. errorMessage can
        // still be null, through this constructor when bit 2 is clear or through the two-argument
        // one.
        Intrinsics.checkParameterIsNotNull(styledImage, "styledImage");
        // Only bit 2 is tested. Mask 3 gives the message "", while mask 1 keeps the passed
        // message, so any other bits have no effect.
        String message = (mask & 2) != 0 ? "" : errorMessage;
        this.styledImage = styledImage;
        this.errorMessage = message;
    }

    public ArtResult(Bitmap styledImage, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(styledImage, "styledImage");
        this.styledImage = styledImage;
        this.errorMessage = errorMessage;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ArtResult) {
                ArtResult artResult = (ArtResult) other;
                // Compares both fields with Intrinsics.areEqual, so two null messages count as
                // equal.
                if (Intrinsics.areEqual(this.styledImage, artResult.styledImage) && Intrinsics.areEqual(this.errorMessage, artResult.errorMessage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Bitmap bitmap = this.styledImage;
        // Computes 31 * bitmapHash + messageHash, with 0 for a null field, so results that are
        // equal also hash the same.
        int hashCode = (bitmap != null ? bitmap.hashCode() : 0) * 31;
        String message = this.errorMessage;
        return hashCode + (message != null ? message.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ArtResult(styledImage=");
        sb.append(this.styledImage);
        sb.append(", errorMessage=");
        return sb.append(this.errorMessage).append(")").toString();
    }
}
