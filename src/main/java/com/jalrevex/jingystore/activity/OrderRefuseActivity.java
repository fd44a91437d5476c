/*
 * Lets the user type a reason for rejecting an order and sends it to the server. The order id
 * comes from the intent; on commit the id and trimmed text go into paramesJson, requestJson is
 * called with request, paramesJson and the action name "cust_order_reject", and CallServer queues
 * the request with what 0. httpListener decrypts the reply and, on code "OK", shows the outcome,
 * returns RESULT_OK with "refuse" set to true and closes.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

public class OrderRefuseActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();

	@Bind(R.id.tv_return)
	TextView tvReturn;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.editText)
	EditText editText;
	@Bind(R.id.tv_text)
	TextView tvText;
	@Bind(R.id.btn_commit)
	Button btnCommit;
	/**
	 * Order id from the intent extra "uoid"; when it is null, commit sends nothing.
	 */
	private String uoid;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_order_refuse;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		uoid = getIntent().getStringExtra("uoid");
		tvReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRefuseActivity.this.finish();
			}
		});
		tvTitle.setText("驳回原因");
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides tvText once the trimmed input is non-empty; nothing here makes it visible
				// again if the text is later cleared.
				if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
					tvText.setVisibility(View.GONE);
				}
			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while filling the JSON or queuing the request is only printed, and
				// the screen stays open.
				try {
					if (uoid != null) {
						paramesJson.put("uoid", uoid);
						// The remark is not checked for emptiness, so an empty reason is sent as
						// an empty string.
						paramesJson.put("remark", editText.getText().toString().trim());
						requestJson(request,paramesJson,"cust_order_reject");
						CallServer.getRequestInstance()
								.add(OrderRefuseActivity.this, 0, request,httpListener, false, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void handlerMsg(Message msg) {

	}

	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
			switch (what) {
				case 0:
					try {
						LogUtil.i("=====refuse_customer_order===" + AES.decrypt(response.get()));
						JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
						// Only code "OK" closes the screen; the result is returned whether status
						// is 200 or not, and only the toast tells the two apart.
						if (jsonObject.getString("code").equals("OK")){
							if(jsonObject.getInt("status")==200) {
								ToastUtil.showShort(OrderRefuseActivity.this, "驳回订单提交成功");
							}else{
								ToastUtil.showShort(OrderRefuseActivity.this, "驳回订单提交失败");
							}
							Intent intent = new Intent();
							intent.putExtra("refuse",true);
							setResult(RESULT_OK,intent);
							finish();
						}else {
							// Any other code shows the server's message in a dialog and leaves the
							// screen open.
							showMessageDialog("温馨提示", jsonObject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			// String.valueOf turns a null exception message into the text "null" instead of
			// failing.
			Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
		}
	};
}
