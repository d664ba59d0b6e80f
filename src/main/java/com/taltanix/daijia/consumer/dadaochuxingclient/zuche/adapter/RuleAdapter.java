/*
 * Shows rule categories and their rules in one RecyclerView. Each RuleLocation picks a title
 * layout or a rule layout by isTitle, and both are bound through the same holder. A tap on a rule
 * row hands that row's content to OnRuleClickListener.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RuleLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则列表：分类标题行和可点开的规则行
 */
public class RuleAdapter extends RecyclerView.Adapter {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_RULE = 2;
    private List<RuleLocation> mList = new ArrayList<>();
    private OnRuleClickListener listener;

    public void setData(List<RuleLocation> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnRuleClickListener(OnRuleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is derived from the row itself, so the order of titles and rules is
        // whatever order setData received.
        return mList.get(position).isTitle ? TYPE_TITLE : TYPE_RULE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain tv_title, because one Holder class looks up that view for
        // either type.
        int layout = viewType == TYPE_TITLE ? R.layout.item_rule_title : R.layout.item_rule;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RuleLocation rule = mList.get(position);
        Holder h = (Holder) holder;
        h.title.setText(rule.title);
        // Title rows get no click listener, so tapping a category header does nothing.
        if (!rule.isTitle) {
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the rule's content, not the title shown in the
                        // row.
                        listener.OnRuleClick(rule.content);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnRuleClickListener {
        void OnRuleClick(String rules);
    }
}
