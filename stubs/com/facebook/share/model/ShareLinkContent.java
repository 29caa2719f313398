// Stand-in for the Facebook SDK: ShareLinkContent, a link with a quote and a hashtag.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private String quote;

    @Override
    public String getText() {
        return (quote != null ? quote + "\n" : "") + super.getText();
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            content.contentUrl = url;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            content.hashtag = hashtag;
            return this;
        }

        /**
         * Returns the builder's one instance each call; the SDK builds a new object.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
