package com.taltanix.daijia.consumer.dadaochuxingclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

/**
 * 列表的状态页：出错（10004）和空（10005）时在内容上盖一层提示，点击回调 OnClickStateListener；
 * 加载中（10001，由下拉刷新的圈表示）和其他状态显示内容
 */
public class MultiStateView extends FrameLayout implements View.OnClickListener {

    public static final int STATE_LOADING = 10001;
    public static final int STATE_CONTENT = 10002;
    public static final int STATE_ERROR = 10004;
    public static final int STATE_EMPTY = 10005;

    public interface OnClickStateListener {
        void onClickState(int state, View view);
    }

    private int status = STATE_CONTENT;
    private TextView stateText;
    private OnClickStateListener listener;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickStateListener(OnClickStateListener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
        if (status != STATE_ERROR && status != STATE_EMPTY) {
            if (stateText != null) {
                stateText.setVisibility(GONE);
            }
            return;
        }
        if (stateText == null) {
            stateText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.multi_state_view, this, false);
            stateText.setOnClickListener(this);
            addView(stateText);
        }
        stateText.setText(status == STATE_ERROR ? R.string.state_error : R.string.state_empty);
        stateText.setVisibility(VISIBLE);
        stateText.bringToFront();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickState(status, v);
        }
    }
}
