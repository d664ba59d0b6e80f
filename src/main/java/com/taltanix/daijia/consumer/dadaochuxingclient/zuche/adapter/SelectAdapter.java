/*
 * Shows the options of one filter group and tracks a single selected id. setData loads the options
 * with the current choice. A tap moves the selection, redraws every row, and then reports the
 * option to OnScreenClickListener.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个筛选组的选项，选中的一项高亮
 */
public class SelectAdapter extends RecyclerView.Adapter {
    private List<RentScreen> mList = new ArrayList<>();
    /**
     * -1 means no option is selected; setData stores it when no option is passed.
     */
    private long selectId = -1;
    private OnScreenClickListener listener;

    public void setData(List<RentScreen> list, RentScreen select) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // A null list leaves the adapter empty instead of throwing.
        selectId = select == null ? -1 : select.id;
        notifyDataSetChanged();
    }

    public void setOnScreenClickListener(OnScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RentScreen screen = mList.get(position);
        Holder h = (Holder) holder;
        h.name.setText(screen.name);
        // The highlight comes from the name view's selected state. Every row whose id equals
        // selectId is selected, so options that share an id light up together.
        h.name.setSelected(screen.id == selectId);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs, and the full refresh clears
                // the previous row's highlight.
                selectId = screen.id;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onScreenClick(screen);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnScreenClickListener {
        void onScreenClick(RentScreen selectData);
    }
}
