/*
 * Opens a full-screen PhotoView for one image path or URL passed in the intent, loads it with
 * Glide, and closes on a tap on the picture.
 */
package com.weldemex.kuozhi.v3.view.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.senab.photoview.PhotoView;
import utils.GlideApp;

/**
 * One picture, from a file or a url, shown whole; a tap closes it.
 */
public class ViewPagerActivity extends AppCompatActivity {
    /**
     * The extra key under which launch passes the image and onCreate reads it.
     */
    private static final String IMAGE = "image";

    public static void launch(Context context, String image) {
        context.startActivity(new Intent(context, ViewPagerActivity.class).putExtra(IMAGE, image));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView photoView = new PhotoView(this);
        GlideApp.with(this).load(getIntent().getStringExtra(IMAGE)).into(photoView);
        // A tap closes the screen, while PhotoView still handles zoom gestures itself.
        photoView.setOnViewTapListener((view, x, y) -> finish());
        setContentView(photoView);
    }
}
