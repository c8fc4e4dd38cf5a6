/*
 * Extends ImageView so it can load its picture from a URL: each setImageURL call creates and
 * starts a new UrlLoader for this view. Each instance builds its own UiHandler bound to the view,
 * and handlerOf returns it.
 */
package com.lorritor.phototranslatejun.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ocr.image.UiHandler;
import app.ocr.image.UrlLoader;

public class MyImageView extends ImageView {
    public Handler uiHandler = new UiHandler(this);
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Handler handlerOf(MyImageView imageView) {
        return imageView.uiHandler;
    }

    public void setImageURL(String url) {
        UrlLoader task = new UrlLoader(this, url);
        task.start();
    }
}
