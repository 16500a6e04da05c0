/*
 * Shows one message's text, found by a message id passed in the launching Intent, and reports that
 * message to the server as read. onCreate inflates the data-binding layout, then init reads the id
 * and wires the title bar, and only after that are the two POST requests sent, since both need the
 * id. The read report and the detail fetch run independently of each other, and only the detail
 * response changes the screen.
 */
package com.bm.dudustudent.activity.personal;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.MessageDetailBean;
import com.bm.dudustudent.databinding.ActivityMessageDetailBinding;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class MessageDetailActivity extends NfmomoAc {

	private TextView title;
	private ImageView back;
	private ActivityMessageDetailBinding binding;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,
			R.layout.activity_message_detail);
		// init must run before both requests because it fills id, which each of them sends as a
		// parameter.
		init();
		okIsRead();
		okDetail();
	}

	private void init(){
		// Expects the launching Intent to carry extras with the key "id"; the same value goes
		// unchanged to both endpoints.
		id = getIntent().getExtras().getString("id");
		this.title = (TextView) fvb(R.id.tv_top_title);
		this.back = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
		title.setText("消息详情");
		initClick();
	}

	private void okDetail(){
		OkHttpUtils.post(Urls.msgdetail)
				.tag(this)
				.params("id",this.id)
				.execute(new ResultCallback<MessageDetailBean>(this,loading) {

					@Override
					public void onResponse(boolean isFromCache, MessageDetailBean bean, Request request, Response response) {
						// The text is set only when Block.verifyBean accepts the response;
						// otherwise the content view keeps whatever the layout gave it.
						if (Block.verifyBean(MessageDetailActivity.this,bean)){
							binding.content.setText(bean.getData().getMessages());
						}
					}
				});
	}

	private void okIsRead(){
		OkHttpUtils.post(Urls.msgisread)
				.tag(this)
				.params("stuNo", SpUtil.getString(this,SpUtil.STUDENTNUM,""))
				.params("id",this.id)
				.execute(new ResultCallback<BaseBean>(this, loading) {
					@Override
					public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
						if(Block.verifyBean(MessageDetailActivity.this, bean)){
						}
					}
				});
	}

	private void initClick(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
