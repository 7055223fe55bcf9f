// Stands in for the Snacky library (not served by a registry): a builder over Material's Snackbar with coloured kinds.
package de.mateware.snacky;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class Snacky {
    public static final int LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE;
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private View view;
        private CharSequence text = "";
        private int textRes;
        private int duration = LENGTH_SHORT;
        private int actionTextRes;
        private View.OnClickListener actionClickListener;
        private Integer backgroundColor;

        public Builder setView(View view) { this.view = view; return this; }

        public Builder setText(CharSequence text) { this.text = text; textRes = 0; return this; }

        public Builder setText(int resId) { textRes = resId; return this; }

        public Builder setDuration(int duration) { this.duration = duration; return this; }

        public Builder setActionText(int resId) { actionTextRes = resId; return this; }

        public Builder setActionClickListener(View.OnClickListener listener) { actionClickListener = listener; return this; }

        public Builder setBackgroundColor(int color) { backgroundColor = color; return this; }

        public Snackbar build() {
            if (view == null) throw new IllegalStateException("Snacky Error: You must set a View before making a snack");
            CharSequence message = textRes != 0 ? view.getContext().getText(textRes) : text;
            Snackbar snackbar = Snackbar.make(view, message, duration);
            if (actionTextRes != 0) {
                CharSequence action = view.getContext().getText(actionTextRes);
                // Without a listener the action only dismisses the bar.
                snackbar.setAction(action, actionClickListener != null ? actionClickListener : v -> { });
            }
            if (backgroundColor != null) snackbar.setBackgroundTint(backgroundColor);
            return snackbar;
        }

        public Snackbar success() { return kind(0xFF4CAF50); }

        public Snackbar info() { return kind(0xFF3F51B5); }

        public Snackbar warning() { return kind(0xFFFFA000); }

        public Snackbar error() { return kind(0xFFD32F2F); }

        /**
         * Unlike Snacky, whose kinds also show an icon, this stub sets only the background colour
         * and white text.
         */
        private Snackbar kind(int color) {
            backgroundColor = color;
            Snackbar snackbar = build();
            snackbar.setTextColor(Color.WHITE);
            snackbar.setActionTextColor(Color.WHITE);
            return snackbar;
        }
    }
}
