/*
 * Lists FreeCarBean.DataBean entries, with each row showing the city, detailed address, car
 * number, time and test location taken straight from its bean. Only the detailed address text
 * responds to taps: it passes that row's address to the AddressClickCallback if one was set. Rows
 * reuse their views through a Holder kept in the view tag, and every field is rewritten on each
 * bind.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.bean.FreeCarBean;

import java.util.ArrayList;

public class FreeCarAdapter extends BaseAdapter{

    private AddressClickCallback callback;

    private Context mcontext;
    /**
     * The empty list is replaced by the constructor argument; a null argument makes getCount
     * throw.
     */
    private ArrayList<FreeCarBean.DataBean> col = new ArrayList<>();

    public FreeCarAdapter(Context context, ArrayList<FreeCarBean.DataBean> col) {
        mcontext=context;
        this.col = col;
    }

    public void setCallback(AddressClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return col.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so owners must look entries up
     * in their own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.itme_freecar, null);

            holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
            holder.tv_place_detai = (TextView) convertView.findViewById(R.id.tv_place_detai);
            holder.tv_car = (TextView) convertView.findViewById(R.id.tv_car);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_test_place = (TextView) convertView.findViewById(R.id.tv_test_place);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        holder.tv_place.setText(col.get(position).getCity());
        holder.tv_place_detai.setText(col.get(position).getAddress());
        holder.tv_car.setText(col.get(position).getCarNo());
        holder.tv_time.setText(col.get(position).getCarTime());
        holder.tv_test_place.setText(col.get(position).getTestAdd());

        // The listener is rebuilt on every bind so the address it reports belongs to the row's
        // current position, not the one the recycled view first showed.
        holder.tv_place_detai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.call(col.get(position).getAddress());
                }
            }
        });

        return convertView;
    }

    private class Holder {
        private TextView tv_place;
        private TextView tv_place_detai;
        private TextView tv_car;
        private TextView tv_time;
        private TextView tv_test_place;
    }
    /**
     * call receives the address exactly as getAddress returned it, and it is not called when no
     * callback is set.
     */
    public interface AddressClickCallback {
        void call(String address);

    }
}
