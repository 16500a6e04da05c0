/*
 * Lets the user search for an address by keyword and returns the chosen one to the caller. A
 * search button sends the keyword to BaiduUtil. The suggestion callback keeps only suggestions
 * with coordinates. It then reverse-geocodes them one at a time, chaining each request from the
 * previous result, to build a list of readable addresses in the same order. Once the last lookup
 * finishes, the list adapter is refreshed. Tapping an item wraps its coordinates and address in an
 * Address and finishes with result code 110.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.SearchAddressAdapter;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.databinding.ActivitySearchAddressBinding;
import com.bm.dudustudent.utils.BaiduUtil;

import java.util.ArrayList;

public class SearchAddressActivity extends NfmomoAc {


    private ActivitySearchAddressBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置软键盘不自动弹出
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_address);
        init();
    }

    private void init() {


        // The adapter is given the col and addresses lists themselves, so the search code clears
        // and refills those same instances and then calls notifyDataSetChanged; assigning new
        // lists would leave the adapter showing the old ones.
        adapter = new SearchAddressAdapter(this, col, addresses);
        adapter.setCallback(new SearchAddressAdapter.Callback() {
            @Override
            public void callback(String latitude, String longitude, String address) {
                Address myAddress = new Address();
                myAddress.setAddress(address);
                myAddress.setLatitude(latitude);
                myAddress.setLongitude(longitude);
                Intent i = getIntent();
                i.putExtra("address", myAddress);
                // The result is put on the launching intent under "address" and returned with code
                // 110, which the caller has to check for.
                setResult(110, i);
                finish();
            }
        });
        binding.listview.setAdapter(adapter);
        initClick();
        initBaidu();
    }

    private SearchAddressAdapter adapter;
    private ArrayList<SuggestionResult.SuggestionInfo> col = new ArrayList<>();
    private ArrayList<String> addresses = new ArrayList<>();

    private void initBaidu() {
        BaiduUtil.initBaiduSearch(new BaiduUtil.BaiduSearchCallback() {
            @Override
            public void call(int tag, SuggestionResult res) {

                // For tag 1 the suggestions are processed; any other tag clears both lists and
                // shows the no-results toast.
                if (tag == 1) {
                    col.clear();
                    // Suggestions without a point are dropped because the reverse lookup below
                    // needs coordinates; for example, 5 suggestions with 2 lacking pt leave col
                    // with 3 entries.
                    for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                        if (res.getAllSuggestions().get(i).pt != null) {
                            col.add(res.getAllSuggestions().get(i));
                        }
                    }
                    addresses.clear();
                    // A fresh address callback is registered for each result set before the chain
                    // starts at myPosition; each answer asks for the next one.
                    BaiduUtil.initAddressCode(new BaiduUtil.AddressCodeCallback() {
                        @Override
                        public void call(int tag, ReverseGeoCodeResult result) {
                            if (tag == 1) {
                                addresses.add(result.getAddress());
                                // With col holding 3 entries, answers at positions 0 and 1 request
                                // positions 1 and 2; at position 2, 3 < 3 fails, so myPosition
                                // resets to 0 and the list is shown with 3 addresses.
                                if (myPosition + 1 < col.size()) {
                                    myPosition = myPosition + 1;
                                    BaiduUtil.getAddressCode(String.valueOf(col.get(myPosition).pt.latitude), String.valueOf(col.get(myPosition).pt.longitude));
                                } else {
                                    myPosition = 0;
                                    adapter.notifyDataSetChanged();
                                    loading.hide();
                                }
                            } else {
                                // A failed lookup still adds an empty string, so addresses stays
                                // index-aligned with col and the chain goes on to the next point.
                                addresses.add("");
                                if (myPosition + 1 < col.size()) {
                                    myPosition = myPosition + 1;
                                    BaiduUtil.getAddressCode(String.valueOf(col.get(myPosition).pt.latitude), String.valueOf(col.get(myPosition).pt.longitude));
                                } else {
                                    myPosition = 0;
                                    adapter.notifyDataSetChanged();
                                    loading.hide();
                                }
                            }
                        }
                    });
                    // no suggestion carries coordinates
                    if (col.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        loading.hide();
                        toast(SearchAddressActivity.this, "没有搜索结果");
                        return;
                    }
                    // Starts the chain at the first kept suggestion; myPosition is 0 here because
                    // every completed chain resets it.
                    BaiduUtil.getAddressCode(String.valueOf(col.get(myPosition).pt.latitude), String.valueOf(col.get(myPosition).pt.longitude));
                } else {
                    col.clear();
                    addresses.clear();
                    adapter.notifyDataSetChanged();
                    loading.hide();
                    toast(SearchAddressActivity.this, "没有搜索结果");
                }

            }
        });
    }

    /**
     * Index in col of the suggestion being reverse-geocoded.
     */
    private int myPosition = 0;


    private void initClick() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading is shown before the empty-keyword check, so the empty branch must hide
                // it again; for a real search the callbacks hide it once results or the no-results
                // toast arrive.
                loading.show();
                String key = binding.input.getText().toString();
                if (!key.isEmpty()) {
                    BaiduUtil.baiduSearch(key);
                } else {
                    loading.hide();
                    toast(SearchAddressActivity.this, "请输入上海市地址关键词");
                }
            }
        });
    }

}
