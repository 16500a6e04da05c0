/*
 * Lists the student's orders under three tabs. Each tab has its own list and adapter, and all
 * three share one XListView. okList fetches the page given by currentTag (sent as orderStatusType)
 * and currentPage (sent as pageNum). Each tab switch, refresh, restart or 305 result resets to
 * page 1, and each accepted reply advances currentPage so that a pull-up loads the next page. A
 * page-1 reply replaces its tab's list, and later pages are appended. Each accepted reply also
 * sets or clears a red dot on every tab from three "Y" flags. init must bind the views and build
 * the adapters before the first request.
 */
package com.bm.dudustudent.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.OrderAdapter1;
import com.bm.dudustudent.adapter.OrderAdapter2;
import com.bm.dudustudent.adapter.OrderAdapter3;
import com.bm.dudustudent.bean.MyOrderBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.XListView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class OrderActivity extends NfmomoAc {
    /**
     * Static handle to the live list screen. onDestroy clears it only while it still points to
     * this instance.
     */
    public static OrderActivity instance;

    //控件
    private ImageView back;
    private TextView right, title;

    /**
     * "1", "2" and "3" pick the lists of tab1, tab2 and tab3. With any other value, a reply would
     * update no list but would still set the red dots.
     */
    private String currentTag = "1";   //默认显示第一个tab
    private int currentPage = 1;
    /**
     * Sent as numPerPage. The server decides how many rows each page actually holds.
     */
    private int pageSize = 10;
    /**
     * Counts the list requests; only the reply of the latest one is applied.
     */
    private int lastRequest = 0;

    /**
     * Read once in init from saved preferences, and empty if nothing was saved.
     */
    private String stuNo = "";

    private OrderAdapter1 adapter1;
    private OrderAdapter2 adapter2;
    private OrderAdapter3 adapter3;

    private TextView tab1, tab2, tab3;
    private View line1, line2, line3;
    /**
     * Each list is shared with the adapter built in initList. Clearing or appending here is what
     * the adapter shows after notifyDataSetChanged.
     */
    private ArrayList<MyOrderBean.DataBean.OrderBean> col1 = new ArrayList<>();
    private ArrayList<MyOrderBean.DataBean.OrderBean> col2 = new ArrayList<>();
    private ArrayList<MyOrderBean.DataBean.OrderBean> col3 = new ArrayList<>();

    private XListView xv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        init();

        // The first load fetches tab 1. If processTag then switches tabs, it sends a second
        // request that bumps lastRequest, so the tab 1 reply is dropped.
        okList();
        processTag();
    }

    private void processTag() {
        // The saved tag is read once and reset to "1" at once, so a tab choice applies to a single
        // opening of this screen. "1" or any unknown value leaves tab 1 selected.
        String orderTag = SpUtil.getString(this, SpUtil.ORDERTAG, "1");
        SpUtil.setString(this, SpUtil.ORDERTAG, "1");

        //根据保存的标签切换到对应的tab
        if (orderTag.equals("2")) {
            resetTab();
            tab2.setTextColor(getResources().getColor(R.color.theme2));
            line2.setBackgroundColor(getResources().getColor(R.color.theme2));
            // The list is emptied before the reply arrives, so the tab shows no stale rows while
            // it loads.
            col2.clear();
            xv.setAdapter(adapter2);
            currentPage = 1;
            currentTag = "2";
            okList();
        }
        else if (orderTag.equals("3")) {
            resetTab();
            tab3.setTextColor(getResources().getColor(R.color.theme2));
            line3.setBackgroundColor(getResources().getColor(R.color.theme2));
            col3.clear();
            xv.setAdapter(adapter3);
            currentPage = 1;
            currentTag = "3";
            okList();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen reloads page 1 of the current tab. The old rows stay visible
        // until the reply replaces them.
        currentPage = 1;
        okList();
    }

    private void okList() {
        // The pre-increment gives each call a new number, and it is kept as final so the callback
        // can compare it with the latest one.
        final int thisRequest = ++lastRequest;
        OkHttpUtils
                .post(Urls.myorder)
                .tag(this)
                .params("stuNo", stuNo)
                .params("orderStatusType", currentTag)
                .params("pageNum", currentPage + "")
                .params("numPerPage", pageSize + "")
                .execute(new ResultCallback<MyOrderBean>(this,loading) {
                    @Override
                    public void onResponse(boolean isFromCache, MyOrderBean bean, Request request, Response response) {
                        // A reply that a later request has overtaken (another tab, a refresh) is
                        // dropped, so currentTag and currentPage are still the ones it was sent with.
                        if (thisRequest == lastRequest && Block.verifyBean(OrderActivity.this, bean)) {
                            // On page 1 the list is cleared inside the reply, not before it, so a
                            // refresh keeps the old rows until the new ones arrive.
                            if (currentTag.equals("1")) {
                                if (currentPage == 1) {
                                    col1.clear();
                                }
                                col1.addAll(bean.getData().getReOrder());
                                adapter1.notifyDataSetChanged();
                            } else if (currentTag.equals("2")) {
                                if (currentPage == 1) {
                                    col2.clear();
                                }
                                col2.addAll(bean.getData().getReOrder());
                                adapter2.notifyDataSetChanged();
                            } else if (currentTag.equals("3")) {
                                Log.e("提示","进入");
                                if (currentPage == 1) {
                                    col3.clear();
                                }
                                col3.addAll(bean.getData().getReOrder());
                                adapter3.notifyDataSetChanged();
                            }

                            // setBounds is needed because setCompoundDrawables draws with the
                            // drawable's own bounds, which are empty for a freshly loaded
                            // drawable. One drawable instance is shared by all three tabs.
                            Drawable d = getResources().getDrawable(R.drawable.redpoint);
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            // resNo drives tab1, resYes drives tab2 and resMed drives tab3. Only
                            // an exact "Y" shows the dot; any other value removes it.
                            if (bean.getData().getResNo().equals("Y")) {
                                tab1.setCompoundDrawables(null,null, d, null);
                            } else {
                                tab1.setCompoundDrawables(null,null,  null, null);
                            }
                            if (bean.getData().getResYes().equals("Y")) {
                                tab2.setCompoundDrawables(null,null,  d, null);
                            } else {
                                tab2.setCompoundDrawables(null,null,  null, null);
                            }
                            if (bean.getData().getResMed().equals("Y")) {
                                tab3.setCompoundDrawables(null,null,  d, null);
                            } else {
                                tab3.setCompoundDrawables(null,null,  null, null);
                            }
                            // Advanced only for accepted replies. Example: an accepted page-1
                            // reply sets currentPage to 2, and the next load-more sends pageNum 2
                            // and appends. A rejected or dropped reply leaves the number
                            // unchanged, so a retry asks for the same page.
                            currentPage++;
                        }
                    }
                });
    }

    private void init() {
        stuNo = SpUtil.getString(this, SpUtil.STUDENTNUM, "");
        instance = this;

        initFvb();
        initClick();
        // Needs xv, so initFvb must run first.
        initList(xv);

        setTab();
        right.setText("刷新");
        right.setVisibility(View.VISIBLE);
        title.setText("我的订单");
    }

    /**
     * 重置所有tab的样式
     */
    private void resetTab() {
        // Sets every tab to black text and hides every underline. The tab handlers then highlight
        // just one tab.
        tab1.setTextColor(getResources().getColor(R.color.black));
        line1.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        tab2.setTextColor(getResources().getColor(R.color.black));
        line2.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        tab3.setTextColor(getResources().getColor(R.color.black));
        line3.setBackgroundColor(getResources().getColor(
                R.color.transparent));
    }

    /**
     * tab 点击后的效果事件
     */
    private void setTab() {
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTab();
                tab1.setTextColor(getResources().getColor(R.color.theme2));
                line1.setBackgroundColor(getResources().getColor(
                        R.color.theme2));

                // Empties the list, attaches this tab's adapter, resets to page 1 and then
                // fetches, in that order. This way the reply, checked against currentTag, fills
                // the list that is now on screen.
                col1.clear();
                xv.setAdapter(adapter1);

                currentPage = 1;
                currentTag = "1";
                okList();
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTab();
                tab2.setTextColor(getResources().getColor(R.color.theme2));
                line2.setBackgroundColor(getResources().getColor(
                        R.color.theme2));

                col2.clear();
                xv.setAdapter(adapter2);

                currentPage = 1;
                currentTag = "2";
                okList();
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTab();
                tab3.setTextColor(getResources().getColor(R.color.theme2));
                line3.setBackgroundColor(getResources().getColor(
                        R.color.theme2));

                col3.clear();
                xv.setAdapter(adapter3);

                currentPage = 1;
                currentTag = "3";
                okList();
            }
        });
    }

    /**
     * 填充列表
     */
    private void initList(XListView xlist) {
        adapter1 = new OrderAdapter1(this, col1);
        adapter2 = new OrderAdapter2(this, col2);
        adapter3 = new OrderAdapter3(this, col3);
        // Tab 1's adapter is attached first, to match the default currentTag "1".
        xlist.setAdapter(adapter1);

        xlist.setPullRefreshEnable(true);
        xlist.setPullLoadEnable(true);
        xlist.setXListViewListener(new XListView.IXListViewListener() {
            // Pull-down restarts at page 1. Pull-up sends currentPage, which already points past
            // the last loaded page.
            public void onRefresh() {
                currentPage = 1;
                okList();
                // onLoad runs right after the request is sent, so the refresh and load-more
                // indicators stop at once, not when the reply arrives.
                onLoad();
            }

            public void onLoadMore() {
                okList();
                onLoad();
            }
        });
    }

    public void onLoad() {
        xv.stopRefresh();
        xv.stopLoadMore();
        xv.setRefreshTime("刚刚");
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "刷新" button reloads page 1 of the current tab without emptying the list
                // first.
                currentPage = 1;
                okList();
            }
        });
    }

    private void initFvb() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        right = (TextView) fvb(R.id.tv_top_right);
        xv = (XListView) fvb(R.id.xv_order);
        tab1 = (TextView) fvb(R.id.tv_order_tab1);
        tab2 = (TextView) fvb(R.id.tv_order_tab2);
        tab3 = (TextView) fvb(R.id.tv_order_tab3);
        line1 = (View) fvb(R.id.tv_order_line1);
        line2 = (View) fvb(R.id.tv_order_line2);
        line3 = (View) fvb(R.id.tv_order_line3);
    }

    /**
     * 返回结果后刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns result code 305 causes page 1 of the current tab to be reloaded.
        switch (resultCode) {
            case 305:
                currentPage = 1;
                okList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
