/*
 * Shows a list of gas station reviews in a RecyclerView, with each row filled from one
 * GasEvaluate: name, score, text and time. The rows live inside the adapter and grow through
 * addData, which a paging screen calls with each loaded page. Every change rebinds all rows.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasEvaluate;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateHolder> {

    private Context context;
    /**
     * Owned by the adapter and starts empty, so getItemCount is 0 before the first addData.
     */
    private List<GasEvaluate> list = new ArrayList<>();

    public EvaluateAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第一页替换数据，其余追加
     */
    public void addData(List<GasEvaluate> items, boolean isFirstPage) {
        // Clearing first makes a refresh show only the new page, while later pages keep the
        // earlier rows. For example, a first page of 10 and then a second page of 10 gives 20
        // rows.
        if (isFirstPage) {
            list.clear();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public EvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateHolder(LayoutInflater.from(context).inflate(R.layout.item_gas_evaluate, parent, false));
    }

    @Override
    public void onBindViewHolder(EvaluateHolder holder, int position) {
        GasEvaluate evaluate = list.get(position);
        holder.name.setText(evaluate.clientName);
        holder.score.setText(context.getString(R.string.gas_score, evaluate.score));
        holder.content.setText(evaluate.content);
        // The creation time is formatted by android DateFormat with a pattern precise to the
        // minute.
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", evaluate.created));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class EvaluateHolder extends RecyclerView.ViewHolder {
        TextView name, score, content, time;

        EvaluateHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
