// Stand-in for the Facebook SDK: ShareContent, what a share carries, as the text a share sends.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    Uri contentUrl;
    ShareHashtag hashtag;

    public String getText() {
        return (hashtag != null ? hashtag.getHashtag() + " " : "") + (contentUrl != null ? contentUrl : "");
    }
}
