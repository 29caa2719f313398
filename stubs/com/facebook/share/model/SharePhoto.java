// Stand-in for the Facebook SDK: SharePhoto, a photo's caption and address.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    /**
     * The SDK reads these through getCaption and getImageUrl; here they are package fields.
     */
    final String caption;
    final Uri imageUrl;

    private SharePhoto(String caption, Uri imageUrl) {
        this.caption = caption;
        this.imageUrl = imageUrl;
    }

    public static class Builder {
        private String caption;
        private Uri imageUrl;

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(caption, imageUrl);
        }
    }
}
