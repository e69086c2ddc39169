/*
 * Builds a rounded text box with a live character counter below it from an inflated layout, styled
 * from XML attributes or from the resource-based defaults. The constructor reads the attributes
 * into fields, then initView inflates the layout and refreshViews pushes the fields onto the card,
 * the EditText and the counter and installs one TextWatcher. That watcher snapshots the text
 * before each edit, rolls back a multi-character insertion containing a character isValidChar
 * rejects unless emoji are enabled, updates the counter and forwards every callback to the
 * optional InputChangeListener. The public setters change the views directly afterwards; only the
 * emoji flag and the maximum length are also kept in fields.
 */
package com.solvoro.zkmluilibrary.view.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

import com.solvoro.zkmluilibrary.R;

import unnamed.ToastHelper;

/**
 * description: 自定义输入框
 */
public class ZkmluiInput extends RelativeLayout {

    private Context context;

    /**
     * Field initializers run after the RelativeLayout super constructor and before the constructor
     * body, so these resource colours already exist when the XML reads use them as fallbacks.
     */
    @ColorInt
    private int bgColor = getResources().getColor(R.color.zkmlui_F9F9FC);
    private int radius = 10;
    private String hintContent;
    @ColorInt
    private int hintColor = getResources().getColor(R.color.zkmlui_B0B3BE);
    @ColorInt
    private int textColor = getResources().getColor(R.color.zkmlui_272848);
    private int maxLength = 200;
    private boolean emojiEnabled;
    @ColorInt
    private int tipColor = getResources().getColor(R.color.zkmlui_D3D7DB);

    private CardView inputCard;
    private EditText inputEditText;
    private TextView tipText;

    public ZkmluiInput(Context context) {
        this(context, null);
    }

    public ZkmluiInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Converts the default radius from dp to pixels before the XML is read, e.g. 10 at density
        // 3.0 becomes 30 px; an XML dimension is already in pixels.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiInput);
        // Each read keeps the current field value when the attribute is absent, except the hint,
        // which stays null and is replaced with the default string in refreshViews.
        try {
            bgColor = a.getColor(R.styleable.ZkmluiInput_zkmlui_inputBgColor,
                    bgColor);
            radius = a.getDimensionPixelOffset(R.styleable.ZkmluiInput_zkmlui_inputRadius, radius);
            hintContent = a.getString(R.styleable.ZkmluiInput_zkmlui_inputHintContent);
            hintColor = a.getColor(R.styleable.ZkmluiInput_zkmlui_inputHintColor, hintColor);
            textColor = a.getColor(R.styleable.ZkmluiInput_zkmlui_inputColor, textColor);
            maxLength = a.getInteger(R.styleable.ZkmluiInput_zkmlui_inputMaxLength, maxLength);
            emojiEnabled = a.getBoolean(R.styleable.ZkmluiInput_zkmlui_inputEmojiEnabled, emojiEnabled);
            tipColor = a.getColor(R.styleable.ZkmluiInput_zkmlui_inputTipColor, tipColor);
        } catch (Exception e) {
            Log.e("ZkmluiInput: ", e.getMessage());
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
        // Must run after the attributes are read, because refreshViews applies these fields to the
        // inflated views.
        initView(this);
    }

    private void initView(ViewGroup v) {
        if (v != null) {
            // With attachToRoot true the layout becomes a child of this widget and this widget is
            // returned, so the lookups below search only its own views.
            View rootView = LayoutInflater.from(this.context).inflate(R.layout.zkmlui_common_input_view, v, true);
            inputCard = rootView.findViewById(R.id.cvInput);
            inputEditText = rootView.findViewById(R.id.etInput);
            tipText = rootView.findViewById(R.id.tvTip);
            refreshViews();
        }
    }

    /**
     * Stops at the first character isValidChar rejects; an empty string returns false.
     */
    private boolean containsInvalidChar(String input) {
        final int length = input.length();
        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            boolean validChar = isValidChar(c);
            if (!validChar) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called once from initView, so exactly one TextWatcher is installed.
     */
    private void refreshViews() {
        // 设置输入框背景
        inputCard.setCardBackgroundColor(bgColor);
        // 设置输入框圆角
        inputCard.setRadius(radius);
        // 设置输入框默认文字
        inputEditText.setHint(TextUtils.isEmpty(hintContent) ? context.getString(R.string.zkmlui_please_input) : hintContent);
        // 设置输入框默认文字颜色
        inputEditText.setHintTextColor(hintColor);
        // 设置输入框内文字颜色
        inputEditText.setTextColor(textColor);
        // 设置输入框内容最大长度
        inputEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength) {
                }
        });
        inputEditText.setMaxEms(maxLength);
        // 设置底部提示文字
        tipText.setText(context.getString(R.string.zkmlui_input_num_tip, String.valueOf(0), String.valueOf(maxLength)));
        // 设置底部提示文字颜色
        tipText.setTextColor(tipColor);
        // 添加输入框内容变化监听器
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While a rollback is in progress, s holds the rejected text, so skipping here
                // keeps lastText at the last accepted text.
                if (!ignoreChange){
                    lastText = s.toString();
                }
                if (changeListener != null) {
                    changeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: text "ab", the user enters an emoji stored as a surrogate pair, so
                // count is 2; the whole text is scanned, a surrogate is found, a toast is shown
                // and "ab" is put back. A one-character insertion (count 1) is never checked.
                if (!ignoreChange){
                    // 限制是否能输入表情
                    if (count >= 2 && !emojiEnabled && containsInvalidChar(s.toString())) {
                        // Set before setText because setText re-enters these callbacks
                        // synchronously; the nested onTextChanged clears the flag, so only the
                        // rollback's own change is skipped.
                        ignoreChange=true;
                        new ToastHelper().showToast(context,context.getString(R.string.zkmlui_inputeror));
                        inputEditText.setText(lastText);
                        Spannable text = inputEditText.getText();
                        if (text != null) {
                            // Places the cursor after the restored text.
                            Selection.setSelection(text, text.length());
                        }
                    }
                }else {
                    ignoreChange=false;
                }
                // Forwarded for every change, including the nested callbacks caused by a rollback,
                // after the local handling.
                if (changeListener != null) {
                    changeListener.onTextChanged(s, start, before, count);
                }
            }

            // The counter is recomputed from the full text length after every change, so a
            // rollback also corrects it.
            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入框输入内容的长度实时变化提示文字
                tipText.setText(context.getString(R.string.zkmlui_input_num_tip, String.valueOf(inputEditText.getText().toString().length()), String.valueOf(maxLength)));
                if (changeListener != null) {
                    changeListener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Text captured in beforeTextChanged; it is what a rollback restores.
     */
    private String lastText;
    private boolean ignoreChange;
    private InputChangeListener changeListener;

    /**
     * The listener is read at each callback, so it can be set or replaced at any time; passing
     * null stops forwarding.
     */
    public void setOnInputChangeListener(InputChangeListener listener) {
        changeListener = listener;
    }

    public interface InputChangeListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    // 设置输入框背景颜色
    public void setInputBgColor(@ColorInt int color) {
        // Changes only the card; bgColor keeps its XML or default value.
        if (inputCard != null) {
            inputCard.setCardBackgroundColor(color);
        }
    }

    // 设置输入框背景圆角大小
    public void setInputBgColor(float radius) {
        if (inputCard != null) {
            inputCard.setRadius(radius);
        }
    }

    // 设置输入框提示文字颜色
    public void setInputHintContent(@ColorInt int color) {
        if (inputEditText != null) {
            inputEditText.setHintTextColor(color);
        }
    }

    // 设置输入框默认提示文字内容
    public void setInputHintContent(String content) {
        if (inputEditText != null) {
            inputEditText.setHint(TextUtils.isEmpty(content) ? context.getString(R.string.zkmlui_please_input) : content);
        }
    }

    // 设置输入框内文字内容颜色
    public void setInputColor(@ColorInt int color) {
        if (inputEditText != null) {
            inputEditText.setTextColor(color);
        }
    }

    // 是否可输入表情
    public void setInputEmojiEnabled(boolean enabled) {
        // Read only in onTextChanged, so it affects later edits; text already in the box is not
        // checked again.
        this.emojiEnabled = enabled;
    }


    // 设置输入框最多可输入字符数
    public void setInputMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (inputEditText != null) {
            // setFilters replaces the whole filter array, so this length filter becomes the only
            // one.
            inputEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength) {
                    }
            });
            inputEditText.setMaxEms(maxLength);
        }
        if (tipText != null) {
            tipText.setText(context.getString(R.string.zkmlui_input_num_tip, String.valueOf(0), String.valueOf(maxLength)));
        }
    }

    // 设置输入框下方提示文字颜色
    public void setInputTipColor(@ColorInt int color) {
        if (tipText != null) {
            tipText.setTextColor(color);
        }
    }

    /**
     * 判断字符是否为允许输入的字符（代理对等字符视为无效）。
     */
    private boolean isValidChar(char c) {
        // Accepts tab, LF, CR, 0x0 and the ranges 0x20–0xD7FF and 0xE000–0xFFFD; other control
        // characters, the surrogates 0xD800–0xDFFF and 0xFFFE/0xFFFF fail. For example 'A' (0x41)
        // passes and 0x1B fails; characters outside the Basic Multilingual Plane, such as most
        // emoji, are stored in Java strings as surrogate pairs and so fail here.
        return (c == 0x0 ||
                c == 0x9 ||
                c == 0xA ||
                c == 0xD ||
                c >= 0x20 && c <= 0xD7FF ||
                c >= 0xE000 && c <= 0xFFFD);
    }

}
