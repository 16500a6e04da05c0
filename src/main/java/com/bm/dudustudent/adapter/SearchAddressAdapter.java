/*
 * Shows map search suggestions in a list, one row per SuggestionInfo, with the suggestion key as
 * the title and a matching entry from a second list as the detail line. The two lists are read by
 * the same position, so addresses must hold at least as many entries as col. Tapping a row sends
 * that suggestion's latitude and longitude, as strings, and its address to the Callback set
 * through setCallback.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.bm.dudustudent.R;
import com.bm.dudustudent.databinding.ItemSearchAddressBinding;

import java.util.ArrayList;

public class SearchAddressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SuggestionResult.SuggestionInfo> col = new ArrayList<>();
    private ArrayList<String> addresses = new ArrayList<>();
    private Callback callback;

    /**
     * This single field holds the binding of whichever row getView handled last. Each row's own
     * binding lives in its view tag.
     */
    private ItemSearchAddressBinding binding;

    public interface Callback {
        void callback(String latitude, String longitude, String addresses);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public SearchAddressAdapter(Context context, ArrayList<SuggestionResult.SuggestionInfo> col,ArrayList<String> addresses) {
        this.context = context;
        this.col = col;
        this.addresses=addresses;
    }

    @Override
    public int getCount() {
        return col.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            // The binding is inflated against the parent without attaching it, so the row keeps
            // its XML layout params. The binding object itself is stored as the tag for reuse.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_address, parent, false);
            contentView = binding.getRoot();
            contentView.setTag(binding);
        } else {
            binding = (ItemSearchAddressBinding) contentView.getTag();
        }

        binding.address.setText(col.get(position).key);
        binding.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The coordinates come from the suggestion's pt point and are turned into
                    // strings with String.valueOf. The address comes from the parallel list at the
                    // same position.
                    callback.callback(
                            String.valueOf(col.get(position).pt.latitude),
                            String.valueOf(col.get(position).pt.longitude),
                            addresses.get(position)
                    );
                }
            }
        });
        binding.detail.setText(addresses.get(position));
        return contentView;
    }
}
