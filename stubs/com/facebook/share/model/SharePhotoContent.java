// Stand-in for the Facebook SDK: SharePhotoContent, photos with a link and a hashtag.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (SharePhoto photo : photos) text.append(photo.caption).append(' ').append(photo.imageUrl).append('\n');
        return text + super.getText();
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            content.contentUrl = url;
            return this;
        }

        /**
         * Drops the ref; the SDK keeps it for getRef.
         */
        public Builder setRef(String ref) {
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            content.hashtag = hashtag;
            return this;
        }

        /**
         * Returns one shared instance; the SDK builds anew each call.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
