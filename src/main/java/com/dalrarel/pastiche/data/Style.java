package com.dalrarel.pastiche.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A style document of the "styles" collection. Two styles are equal when their ids are equal, so
 * a Style holding only the id finds the full one in a list. usage holds the counters day, week,
 * month, year and allTime.
 */
public final class Style implements Serializable {
    public String id;
    public String creator;
    public String dateCreated;
    public String rights;
    public String title;
    public String src;
    public String description;
    public String link;
    public boolean fav;
    public Map<String, Integer> usage;
    public List<String> tags;
    public String srcThumb;
    public String userId;

    // Each argument whose bit is set in mask is replaced by its default value: bit 8 (256) sets
    // fav to false, bit 9 (512) sets usage to an empty map, every other bit sets its field to null.
    public Style(String id, String creator, String dateCreated, String rights, String title, String src, String description, String link, boolean fav, Map<String, Integer> usage, List<String> tags, String srcThumb, String userId, int mask, Object marker) {
        this.id = (mask & 1) != 0 ? null : id;
        this.creator = (mask & 2) != 0 ? null : creator;
        this.dateCreated = (mask & 4) != 0 ? null : dateCreated;
        this.rights = (mask & 8) != 0 ? null : rights;
        this.title = (mask & 16) != 0 ? null : title;
        this.src = (mask & 32) != 0 ? null : src;
        this.description = (mask & 64) != 0 ? null : description;
        this.link = (mask & 128) != 0 ? null : link;
        this.fav = (mask & 256) == 0 && fav;
        this.usage = (mask & 512) != 0 ? new HashMap<>() : usage;
        this.tags = (mask & 1024) != 0 ? null : tags;
        this.srcThumb = (mask & 2048) != 0 ? null : srcThumb;
        this.userId = (mask & 4096) != 0 ? null : userId;
    }

    // For Firestore's toObject: every field takes its default.
    public Style() {
        this(null, null, null, null, null, null, null, null, false, null, null, null, null, 8191, null);
    }

    // A shallow copy: the copy shares usage and tags with this style.
    public Style copy() {
        return new Style(id, creator, dateCreated, rights, title, src, description, link, fav, usage, tags, srcThumb, userId, 0, null);
    }

    public String getId() { return id; }
    public String getCreator() { return creator; }
    public String getDateCreated() { return dateCreated; }
    public String getRights() { return rights; }
    public String getTitle() { return title; }
    public String getSrc() { return src; }
    public boolean getFav() { return fav; }
    public void setFav(boolean fav) { this.fav = fav; }
    public Map<String, Integer> getUsage() { return usage; }

    public boolean equals(Object other) {
        return this == other || (other instanceof Style && (id == null ? ((Style) other).id == null : id.equals(((Style) other).id)));
    }

    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
