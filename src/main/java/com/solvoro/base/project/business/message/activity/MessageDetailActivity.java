/*
 * Screen that shows one message body, handed over as a string extra and rendered by the RichText
 * library into a text view. A back button closes it.
 */
package com.solvoro.base.project.business.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvoro.base.project.business.message.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.zzhoujay.richtext.RichText;

import unnamed.AppHelper;

//消息详情页面
public class MessageDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView contentText;
    private ImageView backButton;
    protected Context activityContext;

    /**
     * The "content" key must match the one initIntent reads.
     */
    public static void launch(Context context, String content) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String content = bundle.getString("content");
                // A missing extra gives null content here. The view is filled only when the intent
                // carries extras.
                RichText.from(content).into(contentText);
            }
        }
    }

    private void initView() {
        backButton = findViewById(R.id.ivTitle);
        contentText = findViewById(R.id.tvContent);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivTitle) {
            // Closes this activity through the utility class by its Class object rather than
            // calling finish().
            com.blankj.utilcode.util.ActivityUtils.finishActivity(MessageDetailActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else because onDestroy passes it to RichText.clear.
        activityContext = this;
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmessage_message_detail_activity);
        // Views must be looked up before setListeners and initIntent run, since both use them.
        initView();
        setListeners();
        initIntent();
    }

    @Override
    protected void onDestroy() {
        // Clears RichText state registered for this activity before the base teardown runs.
        RichText.clear(activityContext);
        super.onDestroy();
    }

}
