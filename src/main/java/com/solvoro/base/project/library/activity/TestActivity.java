/*
 * Test screen with three buttons. One starts speech recognition and shows the recognised text, one
 * calls the recognizer's addWords, and one shares a fixed remote file. The binding field comes
 * from the base class. loadData and setListeners do nothing here.
 */
package com.solvoro.base.project.library.activity;

import android.view.View;

import com.solvoro.base.project.library.base.BaseBindingActivity;
import com.solvoro.base.project.library.base.BaseViewModel;

import unnamed.ActivityTestBinding;
import unnamed.ShareUtils;
import unnamed.SpeechRecognizerHelper;

/**
 * 测试页面
 */
public class TestActivity extends BaseBindingActivity<BaseViewModel, ActivityTestBinding> {

    private SpeechRecognizerHelper presenter;

    @Override
    protected ActivityTestBinding createBinding() {
        return ActivityTestBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {

        // One recognizer is made per initView call and shared by the speech and add-words buttons.
        presenter = new SpeechRecognizerHelper(this);

        // 语音转文字
        binding.btnSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startListening(new SpeechRecognizerHelper.Listener() {
                    @Override
                    public void onResult(String result, boolean b) {
                        // Each result replaces the text in tvResult; the boolean argument is
                        // ignored.
                        binding.tvResult.setText(result);
                    }

                    // onText and onError do nothing, so after an error the label keeps its earlier
                    // text.
                    @Override
                    public void onText(String text) {

                    }

                    @Override
                    public void onError(String onError) {

                    }
                });
            }
        });
        // 添加词语
        binding.btnAddWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addWords();
            }
        });
        // 分享文件
        binding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareUtils tied to this activity is built on each click.
                new ShareUtils(TestActivity.this).shareFile("https://files" +
                        ".example//Bom/bom/2022/1/19/2022011911370824626513.pdf");
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListeners() {
    }
}
