/*
 * Lists filter choices as clickable text rows and draws the selected one in a second color. A
 * click marks only that item as selected, redraws every row and then tells the listener. The
 * single-selection state lives in the FiltrateData objects themselves, not in the adapter.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.FiltrateData;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项（油号或品牌），选中的一项高亮
 */
public class GasFiltrateAdapter extends RecyclerView.Adapter<GasFiltrateAdapter.FiltrateHolder> {

    private Context context;
    private List<FiltrateData> list = new ArrayList<>();
    private OnFiltrateClickListener listener;

    public interface OnFiltrateClickListener {
        void onFiltrateClick(FiltrateData data);
    }

    public GasFiltrateAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnFiltrateClickListener listener) {
        this.listener = listener;
    }

    public void setListData(List<FiltrateData> list) {
        // The caller's list is kept by reference, not copied, so selection changes made on click
        // show up in that same list. A null list would fail in getItemCount.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public FiltrateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FiltrateHolder(LayoutInflater.from(context).inflate(R.layout.item_gas_filtrate, parent, false));
    }

    @Override
    public void onBindViewHolder(FiltrateHolder holder, int position) {
        final FiltrateData data = list.get(position);
        holder.name.setText(data.name);
        holder.name.setTextColor(context.getResources().getColor(data.selected ? R.color.gas2 : R.color.gas));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are compared by identity, so after any click exactly one item is selected,
                // even when the list holds equal copies. Clicking the item that is already
                // selected still reaches the listener.
                for (FiltrateData d : list) {
                    d.selected = d == data;
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFiltrateClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class FiltrateHolder extends RecyclerView.ViewHolder {
        TextView name;

        FiltrateHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_filtrate);
        }
    }
}
