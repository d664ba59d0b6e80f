package com.taltanix.daijia.consumer.dadaochuxingclient.widget.more;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到最后一项时回调 OnLoadMoreListener 加载更多；加载中、没有更多时不再回调，
 * 加载失败后再次滑到底部时重试
 */
public class MoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private boolean loading;
    private boolean noMore;

    public MoreRecyclerView(Context context) {
        super(context);
    }

    public MoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        if (dy <= 0 || loading || noMore || listener == null || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    /**
     * 本页加载完成，还有更多
     */
    public void loadComplete() {
        loading = false;
        noMore = false;
    }

    public void loadNoMore() {
        loading = false;
        noMore = true;
    }

    public void loadError() {
        loading = false;
    }
}
