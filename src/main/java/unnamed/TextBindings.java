package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text setter the bindings use: the text is set only when it differs from the shown one.
 */
public final class TextBindings {
  private TextBindings() {
  }

  public static void setText(TextView view, CharSequence text) {
    if (!TextUtils.equals(view.getText(), text)) {
      view.setText(text);
    }
  }
}
