package com.tormevex.model;

/**
 * The baike content a MediaItem carries in its extra map; type 2 is a video.
 */
public class ContentItem {
    private int type;

    public boolean isVideo() {
        // Any other type, the default 0 included, is not a video.
        return type == 2;
    }
}
