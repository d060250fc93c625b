/*
 * A FrameLayout that inflates an image and a progress bar into itself and loads a URL into the
 * image with AQuery, which shows the bar while the image loads.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.renrilin.zaiganma.R;

/**
 * 带加载进度的图片：加载时显示进度条，加载完成后显示图片
 */
public class ProgressBarImageView extends FrameLayout {
    private final ImageView imageView;
    private final ProgressBar progressBar;

    public ProgressBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's views become children of this frame, which
        // is why findViewById on this frame finds them next.
        LayoutInflater.from(context).inflate(R.layout.layout_progress_bar_image_view, this, true);
        imageView = (ImageView) findViewById(R.id.round_corner_progress_bar_image);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
    }

    public void displayImage(String url) {
        // The two true flags turn on AQuery's memory and file caches, so a URL shown before can be
        // displayed without downloading it again.
        new AQuery(getContext()).id(imageView).progress(progressBar).image(url, true, true);
    }
}
