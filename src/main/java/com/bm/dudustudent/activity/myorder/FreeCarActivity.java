/*
 * Shows a paged list of free shuttle bus entries for 上海 in an XListView. onCreate binds the views,
 * builds FreeCarAdapter over the shared col list and requests page 1. Pull-to-refresh resets
 * currentPage to 1, and load-more asks for the next page. Each accepted reply appends its data to
 * col, clearing col first when on page 1, and advances currentPage. Tapping an address in a row
 * opens a message dialog with that address.
 */
package com.bm.dudustudent.activity.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.FreeCarAdapter;
import com.bm.dudustudent.bean.FreeCarBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.XListView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 免费班车页面
 * 
 */
public class FreeCarActivity extends NfmomoAc {

	private TextView tv_top_title;
	private ImageView iv_nfmomo_leftbtn;
	private FreeCarAdapter freeCarAdapter;
	private XListView lv_freecar;
	/**
	 * Page to request next. It starts at 1 and goes up by one after each accepted reply; for
	 * example, after pages 1 and 2 have loaded it holds 3.
	 */
	private int currentPage=1;
	private int pageSize=10;
	/**
	 * Backing list shared with FreeCarAdapter. It is changed in place, so the adapter shows the
	 * new rows after notifyDataSetChanged.
	 */
	private ArrayList<FreeCarBean.DataBean> col=new ArrayList<FreeCarBean.DataBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freecar);
		init();
		okList();
	}
	
	private void init() {
		initFvb();
		initClick();
		initList(lv_freecar);
		tv_top_title.setText("免费班车");
	}
	

	private void initList(final XListView xlist) {
		freeCarAdapter=new FreeCarAdapter(this,col);
		freeCarAdapter.setCallback(new FreeCarAdapter.AddressClickCallback() {
			@Override
			public void call(String address) {
				dialogMsg(FreeCarActivity.this,address);
			}
		});
		xlist.setAdapter(freeCarAdapter);
		xlist.setPullRefreshEnable(true);
		xlist.setPullLoadEnable(true);
		xlist.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the reply handler clear col before adding, so a refresh
				// replaces the rows instead of appending to them.
				currentPage=1;
				okList();
				onLoad();
			}

			@Override
			public void onLoadMore() {
				okList();
				onLoad();
			}
		});
	}
	public void onLoad() {
		lv_freecar.stopRefresh();
		lv_freecar.stopLoadMore();
		lv_freecar.setRefreshTime("刚刚");
	}
	private void okList() {
		PostRequest postRequest = OkHttpUtils.post(Urls.freecar)
				.tag(this)
				.params("city",
						"上海")
				.params("pageNum",
						"" + currentPage)
				.params("numPerPage",
						"" + pageSize);
		postRequest.execute(new ResultCallback<FreeCarBean>(FreeCarActivity.this, loading) {
			@Override
			public void onResponse(
					boolean isFromCache,
					FreeCarBean bean,
					Request request,
					Response response) {
				if (Block.verifyBean(FreeCarActivity.this, bean)) {
					if (currentPage==1){
						col.clear();
					}
					col.addAll(bean.getData());
					freeCarAdapter.notifyDataSetChanged();
					// The page number only goes up on an accepted reply, so after a rejected reply
					// the next load-more asks for the same page again.
					currentPage++;
				}
			}
		});
	}

	private void initClick() {
		// 返回
		iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initFvb() {
		tv_top_title=(TextView) fvb(R.id.tv_top_title);
		iv_nfmomo_leftbtn=(ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		lv_freecar=(XListView) fvb(R.id.lv_freecar);
	}

}
