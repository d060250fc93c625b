/*
 * An empty-state view that inflates its layout into this frame and forwards clicks on its one
 * button to a callback. No click handling exists until setCallback is called.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renrilin.zaiganma.R;

public class CommentListViewEmptyView extends FrameLayout {
    private Button rememberBtn;
    private Context mContext;

    public CommentListViewEmptyView(Context context, ViewGroup rootView) {
        super(context);
        setupViews(context, rootView);
    }

    private void setupViews(Context context, ViewGroup rootView) {
        mContext = context;
        // Passing rootView with attachToRoot false lets the layout's root get layout params from
        // rootView's type, but the view is added to this frame, not to rootView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_empty_list_view, rootView, false);
        rememberBtn = (Button) view.findViewById(R.id.remember_btn);
        addView(view);
    }

    /**
     * Each call replaces the button's listener, so only the latest callback fires. The callback is
     * captured as given, so a null one fails on the first click.
     */
    public void setCallback(final Callback callback) {
        rememberBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback();
            }
        });
    }

    public static interface Callback {
        public void callback();
    }
}
