/*
 * Shows a text message bar inside an activity's content view and removes it after a delay. The
 * Builder collects the message, color, duration and click listener. show creates the SnackBar,
 * which attaches its view at once, then fills the view and schedules hideRunnable on it. hide and
 * clear both cancel the pending hide, but only hide takes the view down.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.snackbar;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

/**
 * 界面底部的消息条：显示 duration 毫秒后隐藏，点击回调 OnMessageClickListener
 */
public class SnackBar {

    public enum Style {
        DEFAULT
    }

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    private final TextView view;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SnackBar(Activity activity) {
        // The view is added to android.R.id.content during construction, so every show places a
        // new bar.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        view = (TextView) LayoutInflater.from(activity).inflate(R.layout.snack_bar, content, false);
        content.addView(view);
    }

    /**
     * 取消待执行的自动隐藏
     */
    public void clear() {
        view.removeCallbacks(hideRunnable);
    }

    public void hide() {
        view.removeCallbacks(hideRunnable);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private OnMessageClickListener listener;
        private String message;
        private int backgroundColorId = R.color.sb__snack_bkgnd;
        /**
         * A short, so the longest possible duration is 32767 milliseconds.
         */
        private short duration = 2000;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The style argument is ignored; DEFAULT is the only value.
         */
        public Builder withStyle(Style style) {
            return this;
        }

        public Builder withBackgroundColorId(int colorId) {
            this.backgroundColorId = colorId;
            return this;
        }

        public Builder withDuration(short duration) {
            this.duration = duration;
            return this;
        }

        public SnackBar show() {
            final SnackBar snackBar = new SnackBar(activity);
            snackBar.view.setText(message);
            snackBar.view.setBackgroundColor(activity.getResources().getColor(backgroundColorId));
            snackBar.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener always gets a null token, and a click does not hide the
                        // bar.
                        listener.onMessageClick(null);
                    }
                }
            });
            // Scheduled on the view, so the hide runs on the UI thread once the view is attached.
            // With the default of 2000, the bar hides after two seconds.
            snackBar.view.postDelayed(snackBar.hideRunnable, duration);
            return snackBar;
        }
    }
}
