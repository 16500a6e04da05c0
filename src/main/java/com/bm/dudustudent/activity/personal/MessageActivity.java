/*
 * Paged list of the user's messages in an XListView. okGetInfo posts the stored student number
 * with currentPage and pageSize (10), appends the returned items to col, refreshes the adapter and
 * advances currentPage. Pull-to-refresh resets currentPage to 1, which makes the next response
 * clear col first; load-more simply requests the next page.
 */
package com.bm.dudustudent.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.MessageAdapter;
import com.bm.dudustudent.bean.MessageBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.XListView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：我的消息
 */
public class MessageActivity extends NfmomoAc {

    private TextView title;
    private ImageView back;
    private XListView xlv;
    /**
     * currentPage is the next page to request. It advances only after a response passes
     * Block.verifyBean, so a failed load asks for the same page again.
     */
    private int currentPage = 1, pageSize = 10;
    private ArrayList<MessageBean.DataBean.ListBean> col = new ArrayList<MessageBean.DataBean.ListBean>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        init();
        okGetInfo();
    }

    private void init() {
        title = (TextView) fvb(R.id.tv_top_title);
        back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        xlv = (XListView) fvb(R.id.xlv_message);
        title.setText("我的消息");
        initClick();
        initList(xlv);
    }

    protected void okGetInfo() {
        OkHttpUtils.post(Urls.msglist)
                .tag(this)
                .params("toUser", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("pageNum", String.valueOf(currentPage))
                .params("numPerPage", String.valueOf(pageSize))
                .execute(new ResultCallback<MessageBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, MessageBean bean, Request request, Response response) {
                        if (Block.verifyBean(MessageActivity.this, bean)) {
                            // On page 1 the old items are dropped, so a refresh replaces the list
                            // instead of appending the same messages again.
                            if (currentPage == 1) {
                                col.clear();
                            }
                            col.addAll(bean.getData().getList());
                            adapter.notifyDataSetChanged();
                            currentPage++;
                        }
                    }
                });
    }

    private void initList(XListView xlist) {
        adapter = new MessageAdapter(MessageActivity.this, col);
        adapter.setCallback(new MessageAdapter.MsgCallback() {
            @Override
            public void call(int tag, int position, String orderId) {
                // Marks the item as read only in the local list, at the position the adapter
                // reports.
                col.get(position).setIsRead("1");
            }
        });
        xlist.setAdapter(adapter);
        xlist.setPullRefreshEnable(true);
        xlist.setPullLoadEnable(true);

        xlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the page here is what makes the response handler clear col before
                // adding the first page.
                currentPage = 1;
                okGetInfo();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                okGetInfo();
                onLoad();
            }
        });
    }

    /**
     * Stops both XListView indicators and labels the last refresh "刚刚". The listener calls it as
     * soon as a request is queued, not when the response arrives.
     */
    public void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime("刚刚");
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
