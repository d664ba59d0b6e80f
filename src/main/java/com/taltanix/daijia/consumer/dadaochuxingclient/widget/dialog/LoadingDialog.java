/*
 * Wraps an AlertDialog that shows the loading layout in the CommonDialog style. If a message is
 * given, it replaces the text of that layout's msg view. The show and dismiss methods check the
 * current state first, so calling either one twice does nothing. A touch outside the dialog never
 * closes it, and setCancelable decides whether the back key can.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class LoadingDialog {

  private final AlertDialog dialog;

  public LoadingDialog(Context context) {
    this(context, null);
  }

  @SuppressLint("InflateParams")
  public LoadingDialog(Context context, String msg) {
    View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null);
    // With a null message the text defined in the layout stays unchanged.
    if (msg != null) {
      TextView tv = (TextView) view.findViewById(R.id.msg);
      tv.setText(msg);
    }
    dialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();
    dialog.setCanceledOnTouchOutside(false);
  }

  public void show() {
    // The isShowing check stops a second show call from acting on a dialog that is already
    // visible.
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void setCancelable(boolean cancelable) {
    if (dialog != null) {
      dialog.setCancelable(cancelable);
    }
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }
}
