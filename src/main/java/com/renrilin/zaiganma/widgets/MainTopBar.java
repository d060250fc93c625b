/*
 * A top bar view that inflates a header layout into itself. It declares no @InjectView fields or
 * @OnClick methods, so inject binds nothing here.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;

public class MainTopBar extends FrameLayout {


    private Context mContext;

    public MainTopBar(Context context) {
        super(context);
        setupViews(context);
    }

    public MainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        mContext = context;

        // A null parent drops the layout root's XML params, so the child gets FrameLayout's
        // defaults when added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_main, null);
        addView(view);
        // inject runs after addView, so any bindings added later can find the inflated children.
        ButterKnife.inject(this);
    }
}
