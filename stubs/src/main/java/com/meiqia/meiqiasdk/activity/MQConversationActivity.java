/*
 * Stand-in for the Meiqia chat SDK's conversation screen (see ControllerImpl): a plain screen that
 * shows who is chatting and keeps the messages typed here; no agent answers, as no chat service is here.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Unlike the Meiqia conversation screen, nothing typed here leaves the device: Send only adds the
 * trimmed text to the on-screen list, which is lost when the screen is rebuilt.
 */
public class MQConversationActivity extends Activity {

    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        HashMap<String, String> clientInfo = (HashMap<String, String>) getIntent().getSerializableExtra(CLIENT_INFO);
        String name = clientInfo == null ? null : clientInfo.get("name");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("在线客服 - " + (name == null ? getIntent().getStringExtra(CUSTOMIZED_ID) : name));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);

        final ArrayAdapter<String> messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(messages);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    messages.add(text);
                    input.setText(null);
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }
}
