/*
 * Exercises SpeechHelper. Tapping the result text speaks whatever is in the input field, and the
 * listen button turns listening on. Partial and final recognition text are both written to the
 * result view, so each update overwrites the previous one. The helper is created in loadData and
 * released in onDestroy.
 */
package com.solvoro.base.project.business.login.activity;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.library.base.BaseBindingActivity;
import com.solvoro.base.project.library.base.BaseViewModel;

import unnamed.ActivitySpeechBinding;
import unnamed.SpeechHelper;

public class SpeechActivity extends BaseBindingActivity<BaseViewModel, ActivitySpeechBinding> {

    private SpeechHelper speechHelper;

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        speechHelper = new SpeechHelper(this);
        speechHelper.setListener(new SpeechHelper.Listener() {
            @Override
            public void onResult(String text) {
                binding.resultText.setText(text);
            }

            @Override
            public void onPartialResult(String text) {
                binding.resultText.setText(text);
            }
        });
        binding.resultText.setOnClickListener(view -> {
            String text = binding.inputText.getText().toString();
            // Nothing is spoken when the input is empty.
            if (StringUtils.isEmpty(text)) return;
            speechHelper.speak(text);
        });
        binding.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechHelper.setListening(true);
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected ActivitySpeechBinding createBinding() {
        return ActivitySpeechBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base onDestroy; the helper exists only once loadData has run.
        speechHelper.release();
    }
}
