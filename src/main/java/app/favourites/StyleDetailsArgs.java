/*
 * Navigation arguments for a style details screen: fromBundle reads a required, non-null Style
 * under the key "style" into a map, and getStyle, equals, hashCode and toString all work from that
 * single entry.
 */
package app.favourites;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.dalrarel.pastiche.data.Style;

import java.io.Serializable;
import java.util.HashMap;

public class StyleDetailsArgs
        implements NavArgs
{
    /**
     * Keyed by argument name; only fromBundle fills "style", so an instance made with the default
     * constructor is empty and getStyle returns null.
     */
    public final HashMap arguments = new HashMap();

    @NonNull
    public static StyleDetailsArgs fromBundle(@NonNull Bundle bundle)
    {
        StyleDetailsArgs args = new StyleDetailsArgs();
        // The class loader is set first so the bundle can unparcel the app's Style class.
        bundle.setClassLoader(StyleDetailsArgs.class.getClassLoader());
        if (bundle.containsKey("style"))
        {
            // This tests the Style class, not the value, so it throws only if Style implements
            // neither interface.
            if ((Parcelable.class.isAssignableFrom(Style.class)) || (Serializable.class.isAssignableFrom(Style.class)))
            {
                // containsKey already passed, so null here means a null was stored under the key.
                Style style = (Style)bundle.get("style");
                if (style != null)
                {
                    args.arguments.put("style", style);
                    return args;
                }
                throw new IllegalArgumentException("Argument \"style\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(Style.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        // Checks run in order: missing key, then unsupported type, then null value.
        throw new IllegalArgumentException("Required argument \"style\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public Style getStyle()
    {
        return (Style)arguments.get("style");
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object) {
            return true;
        } else if ((object != null) && (StyleDetailsArgs.class == object.getClass())) {
            StyleDetailsArgs other = (StyleDetailsArgs) object;
            // Equal when both have or both lack the key and their styles are equal or both null.
            if ((arguments.containsKey("style") == other.arguments.containsKey("style")) && (getStyle() == null ? other.getStyle() == null : getStyle().equals(other.getStyle()))) {
                return true;
            } else { return false; }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Example: no style gives 31; a style whose hashCode is 10 gives 41. Large hashes wrap
        // like any int sum.
        return 31 + (getStyle() == null ? 0 : getStyle().hashCode());
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("StyleDetailsFragmentArgs{");
        builder.append("style=");
        builder.append(getStyle());
        builder.append("}");
        return builder.toString();
    }
}
