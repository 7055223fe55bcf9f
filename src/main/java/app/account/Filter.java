/*
 * Describes one adjustable image filter: a name, a FilterType, a string value, a slider range with
 * its current position, and a drawable resource id. value, sliderValue and imageResource can be
 * changed after construction; the other fields are final. The masked constructor fills in defaults
 * bit by bit, and the no-argument constructor passes a mask that sets every default. equals and
 * hashCode cover all seven fields, so changing a mutable field also changes the hash of a Filter
 * already held in a hash-based collection.
 */
package app.account;

import com.dalrarel.pastiche.R;

import kotlin.jvm.internal.Intrinsics;

import app.imaging.FilterType;

public final class Filter {
    public final String name;
    public final FilterType type;
    public String value;
    public final int sliderFrom;
    public final int sliderTo;
    public int sliderValue;
    public int imageResource;

    /**
     * Stores every argument as given, nulls included, with no checks.
     */
    public Filter(String name, FilterType type, String value, int sliderFrom, int sliderTo, int sliderValue, int imageResource) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.sliderFrom = sliderFrom;
        this.sliderTo = sliderTo;
        this.sliderValue = sliderValue;
        this.imageResource = imageResource;
    }

    // Each argument whose bit is set in mask is replaced by its default value.
    public Filter(String name, FilterType type, String value, int sliderFrom, int sliderTo, int sliderValue, int imageResource, int mask) {
        // Bits follow argument order: 1 name, 2 type, 4 value, 8 sliderFrom, 16 sliderTo, 32
        // sliderValue, 64 imageResource. For example, mask 48 keeps name, type, value, sliderFrom
        // and imageResource, but sets sliderTo to 100 and sliderValue to 50.
        String actualName = (mask & 1) != 0 ? "" : name;
        FilterType actualType = (mask & 2) != 0 ? null : type;
        // The default value is the string "0", not null, while the default type is null.
        String actualValue = (mask & 4) != 0 ? "0" : value;
        int actualFrom = (mask & 8) != 0 ? 0 : sliderFrom;
        int actualTo = (mask & 16) != 0 ? 100 : sliderTo;
        int actualSliderValue = (mask & 32) != 0 ? 50 : sliderValue;
        int actualImage = (mask & 64) != 0 ? R.drawable.loading_img : imageResource;
        this.name = actualName;
        this.type = actualType;
        this.value = actualValue;
        this.sliderFrom = actualFrom;
        this.sliderTo = actualTo;
        this.sliderValue = actualSliderValue;
        this.imageResource = actualImage;
    }

    public Filter() {
        // Mask 127 sets all seven bits, so the nulls and zeros passed here are thrown away. The
        // result has name "", type null, value "0", range 0 to 100, slider at 50 and the
        // loading_img drawable.
        this(null, null, null, 0, 0, 0, 0, 127);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Filter) {
                Filter filter = (Filter) other;
                if (Intrinsics.areEqual(this.name, filter.name) && Intrinsics.areEqual(this.type, filter.type) && Intrinsics.areEqual(this.value, filter.value)) {
                    // The int fields are checked only after name, type and value match, and any
                    // single difference returns false.
                    if (this.sliderFrom == filter.sliderFrom) {
                        if (this.sliderTo == filter.sliderTo) {
                            if (this.sliderValue == filter.sliderValue) {
                                if (this.imageResource == filter.imageResource) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String filterName = this.name;
        int hashCode = (filterName != null ? filterName.hashCode() : 0) * 31;
        FilterType filterType = this.type;
        int hashCode2 = (hashCode + (filterType != null ? filterType.hashCode() : 0)) * 31;
        String filterValue = this.value;
        // Each field in declaration order is folded into the running total by multiplying by 31
        // and then adding that field's hash, with 0 for a null reference.
        return ((((((((hashCode2 + (filterValue != null ? filterValue.hashCode() : 0)) * 31) + Integer.hashCode(this.sliderFrom)) * 31) + Integer.hashCode(this.sliderTo)) * 31) + Integer.hashCode(this.sliderValue)) * 31) + Integer.hashCode(this.imageResource);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Filter(name=");
        sb.append(this.name);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", value=");
        sb.append(this.value);
        sb.append(", sliderFrom=");
        sb.append(this.sliderFrom);
        sb.append(", sliderTo=");
        sb.append(this.sliderTo);
        sb.append(", sliderValue=");
        sb.append(this.sliderValue);
        sb.append(", imageResource=");
        return sb.append(this.imageResource).append(")").toString();
    }
}
