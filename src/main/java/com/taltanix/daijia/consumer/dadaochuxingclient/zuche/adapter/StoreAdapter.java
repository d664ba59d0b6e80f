/*
 * Shows rental stores in a RecyclerView. setData replaces the held list and refreshes the view.
 * onCreateViewHolder inflates a row and lets StoreHolder bind its views. onBindViewHolder then
 * fills that row from the RentStore at its position and loads the store image with Glide. A click
 * on a row hands that store to the listener that is set at the moment of the click.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {

    /**
     * ButterKnife.bind fills the four annotated fields from the row view, and the holder's own
     * itemView field keeps that row view for attaching the click handler.
     */
    class StoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imv_store)
        ImageView imvStore;
        @Bind(R.id.store_name)
        TextView storeName;
        @Bind(R.id.store_address)
        TextView storeAddress;
        @Bind(R.id.store_distance)
        TextView storeDistance;

        View itemView;
        StoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.itemView=itemView;
        }

    }

    private List<RentStore> mList = new ArrayList<>();
    private Context mContext;

    public StoreAdapter(Context context){
        mContext=context;
    }

    /**
     * Clearing first makes the adapter mirror the argument exactly. A null or empty list leaves it
     * empty, and only the list's elements are added to mList, not the list object.
     */
    public void setData(List<RentStore> list){
        mList.clear();
        if(list!=null&&!list.isEmpty()){
            mList.addAll(list);

        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The row is inflated against the parent so it takes the parent's layout params, but with
      // attachToRoot false, because RecyclerView attaches rows itself.
      View view=  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store,parent,false);
        return new StoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreHolder viewHolder= (StoreHolder) holder;
        // The store is final so the listener created below captures this bind's store. A recycled
        // row gets a fresh listener, for its new store, on its next bind.
        final RentStore rentStore=mList.get(position);
        viewHolder.storeName.setText(rentStore.shopName);
        viewHolder.storeAddress.setText(rentStore.address);
        viewHolder.storeDistance.setText(rentStore.distanceStr);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after
                // binding still receives clicks, and with none set a click does nothing.
                if(listener!=null){
                    listener.onStoreClick(rentStore);
                }
            }
        });
        // The image load uses the adapter's context, and dontAnimate shows the image without a
        // fade.
        Glide.with(mContext).load(rentStore.image).dontAnimate().into(viewHolder.imvStore);

    }

    private OnStoreClickListener listener;

    public void setOnStoreClickListener(OnStoreClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnStoreClickListener{
        void onStoreClick(RentStore rentStore);
    }
}
