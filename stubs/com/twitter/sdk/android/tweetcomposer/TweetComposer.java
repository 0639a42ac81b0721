package com.twitter.sdk.android.tweetcomposer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Twitter's tweet composer: shares the text and image to the Twitter app, or, with no
 * such app, opens the tweet page on the web with the text.
 */
public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text = "";
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent share = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android").setType("image/*")
                    .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_STREAM, image);
            try {
                context.startActivity(share);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
            }
        }
    }
}
