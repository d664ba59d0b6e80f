/*
 * Shows gas stations in a RecyclerView and passes the station of a tapped row to an optional
 * listener. Pages of stations arrive through addData: the first page replaces the rows and later
 * pages append. Each row joins the brand, the first listed price and the gas_privilege string into
 * one price line.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasStation;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站列表
 */
public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationHolder> {

    private List<GasStation> list = new ArrayList<>();
    private OnStationClickListener listener;

    public interface OnStationClickListener {
        void onStationClick(GasStation gasStation);
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        this.listener = listener;
    }

    /**
     * 第一页替换数据，其余追加
     */
    public void addData(List<GasStation> items, boolean isFirstPage) {
        if (isFirstPage) {
            list.clear();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no Context of its own.
        return new StationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_station, parent, false));
    }

    @Override
    public void onBindViewHolder(StationHolder holder, int position) {
        final GasStation station = list.get(position);
        holder.name.setText(station.name);
        holder.address.setText(station.address);
        holder.distance.setText(station.distanceStr);
        // A null brand starts the line empty. With brand B, a first price of gasNum 92 at 6.5, and
        // privilege set, the text becomes B  92# 6.5元/升, then two spaces and the gas_privilege
        // string.
        StringBuilder sb = new StringBuilder(station.brand == null ? "" : station.brand);
        // Only the first price entry is shown. A null or empty price list leaves just the brand
        // and privilege parts.
        if (station.priceList != null && !station.priceList.isEmpty()) {
            GasStation.Price price = station.priceList.get(0);
            sb.append("  ").append(price.gasNum).append("# ").append(price.price).append("元/升");
        }
        if (station.privilege) {
            sb.append("  ").append(holder.itemView.getContext().getString(R.string.gas_privilege));
        }
        holder.price.setText(sb);
        // The station is captured at bind time, so a click reports the object that this row
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStationClick(station);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class StationHolder extends RecyclerView.ViewHolder {
        TextView name, address, distance, price;

        StationHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_station_name);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
