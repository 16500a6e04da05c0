/*
 * Invoice request screen. On start it fetches the amount from Urls.invoicemoney for the stored
 * student number and shows it in binding.money. Its get button opens GetOrdetActivity, and the
 * back button finishes the activity.
 */
package com.bm.dudustudent.activity.personal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.myorder.GetOrdetActivity;
import com.bm.dudustudent.bean.SimpleBean;
import com.bm.dudustudent.databinding.ActivityInvoiceBinding;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class InvoiceActivity extends NfmomoAc {

    private ActivityInvoiceBinding binding;
    private TextView tv_top_title;
    private ImageView iv_nfmomo_leftbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoice);
        initView();

    }

    /**
     * initFvb has to run first, because initClick and the title line use the views it finds.
     */
    private void initView() {
        initFvb();
        initClick();
        tv_top_title.setText("索取发票");
        // The request starts once the views are ready; the amount appears only when the response
        // arrives and passes Block.verifyBean.
        okGetMoney();
    }

    private void initClick() {
        binding.get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(InvoiceActivity.this,GetOrdetActivity.class);
                startActivity(i);
            }
        });
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFvb() {
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
    }

    protected void okGetMoney() {
        OkHttpUtils.post(Urls.invoicemoney)
                .tag(this)
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .execute(new ResultCallback<SimpleBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, SimpleBean bean, Request request, Response response) {
                        if (Block.verifyBean(InvoiceActivity.this, bean)) {
                            // The data string is shown as it arrives, with no formatting or unit
                            // added.
                            binding.money.setText(bean.getData());
                        }
                    }
                });
    }

}
