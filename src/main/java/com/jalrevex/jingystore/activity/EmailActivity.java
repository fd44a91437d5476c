/*
 * Screen for changing the user's email address: it checks the typed address, sends it in an update
 * request and hands the saved address back to the screen that opened it. initViews wires the back
 * link and the save button. The save click fills the inherited paramesJson and request and queues
 * them through CallServer with the shared httpListener. The listener decrypts the reply with AES
 * and parses it as JSON, and on success puts the address in the result Intent before closing.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

public class EmailActivity extends BaseActivity {

    /**
     * Log tag built from the runtime class name; onFailed uses it.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.btn_save)
    Button btnSave;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_email;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.fix_email);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry makes the save click do nothing, and no message
                // is shown.
                if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    // The format check and the request both use the untrimmed text; only the
                    // result extra in onSucceed is trimmed.
                    if (!RegUtil.isEmail(etEmail.getText().toString())) {
                        showMessageDialog("温馨提示", "邮箱格式不正确");
                        return;
                    }
                    try {
                        paramesJson.put("email", etEmail.getText().toString());
                        requestJson(request, paramesJson, "user_update_detail");
                        // Queued with what = 0; the listener below does not branch on what.
                        CallServer.getRequestInstance().add(EmailActivity.this, 0, request, httpListener, false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Nothing is fetched when the screen opens; the only request starts from the save click.
     */
    @Override
    protected void initDatas() {

    }


    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                LogUtil.i("=======modifyEmail=====" + AES.decrypt(response.get()));
                JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                // Outcomes: code OK with status 200 and data true returns the email and closes;
                // code OK with another status shows a toast; any other code shows a dialog; data
                // false leaves the screen open with no message. A failed decrypt or a missing key
                // ends in the catch, where it is only printed.
                if (jsonObject.getString("code").equals("OK")) {
                    if (jsonObject.getInt("status") == 200) {
                        boolean isUpdate = jsonObject.getBoolean("data");
                        if (isUpdate) {
                            Intent intent = new Intent();
                            intent.putExtra("email", etEmail.getText().toString().trim());
                            // The caller receives RESULT_OK with the trimmed address under the key
                            // email.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        ToastUtil.showShort(EmailActivity.this, jsonObject.getString("message"));
                    }
                } else {
                    showMessageDialog("温馨提示", jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Log.e is given exception.getMessage() as text, so a failure whose exception
            // has no message is logged as "null".
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
    @Override
    public void handlerMsg(Message msg) {

    }
}
