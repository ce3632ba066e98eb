/*
 * Image view that shows a game image loaded from a URL with Glide.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class ThirdGameView extends AppCompatImageView {

    public void setUrl(String gameImageUrl) {
        if (TextUtils.isEmpty(gameImageUrl)) {
            return;
        }

        // Appending the current time gives each call a distinct URL, so Glide's URL-keyed cache
        // does not return an older image.
        String imageUrl = gameImageUrl + "?t=" + System.currentTimeMillis();
        setVisibility(VISIBLE);

        Glide.with(getContext())
                .load(imageUrl)
                .into(this);
    }

    protected ThirdGameView(Context context) {
        super(context);
    }
}
