/*
 * Loading dialog created only through getDefault, which applies the no_frame_dialog style and an
 * optional message. The message is read once in onCreate, so it has to be given at construction,
 * and touches outside the dialog do not dismiss it.
 */
package com.renrilin.zaiganma.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrilin.zaiganma.R;

/**
 * 加载progress dialog.
 */
public class LoadingProgressDialog extends Dialog {

  private TextView loadingProgressTv;
  private String text;

  private LoadingProgressDialog(Context context, int theme) {
    super(context,theme);
  }

  private LoadingProgressDialog(Context context, int theme,String text) {
    super(context,theme);
    this.text = text;
  }

  public static LoadingProgressDialog getDefault(Context context)
  {
    return new LoadingProgressDialog(context,R.style.no_frame_dialog);
  }

  public static LoadingProgressDialog getDefault(Context context,String text)
  {
    return new LoadingProgressDialog(context,R.style.no_frame_dialog,text);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_loading_progress_dialog);

    setCanceledOnTouchOutside(false);

    loadingProgressTv = (TextView)findViewById(R.id.loading_progress_text);
    // A null or empty text leaves the TextView with whatever visibility the layout gives it.
    if(!TextUtils.isEmpty(text)){
      loadingProgressTv.setVisibility(View.VISIBLE);
      loadingProgressTv.setText(text);
    }

  }
}
