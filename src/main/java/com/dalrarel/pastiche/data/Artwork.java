package com.dalrarel.pastiche.data;

import java.io.Serializable;

/**
 * An artwork document of the "artworks" collection, written by the server for the user userId.
 * srcArtwork is the URL of the made image (empty while it is not ready), srcContent that of the
 * user's content picture.
 */
public final class Artwork implements Serializable {
    public String id;
    public String userId;
    public String styleId;
    public String srcArtwork;
    public String srcContent;

    // For Firestore's toObject.
    public Artwork() {
    }

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getStyleId() { return styleId; }
    public String getSrcArtwork() { return srcArtwork; }
    public String getSrcContent() { return srcContent; }
}
