package com.solvoro.zkmluilibrary.view.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

import com.solvoro.zkmluilibrary.R;

import unnamed.ToastHelper;

public class ZkmluiSearch extends RelativeLayout {

    private Context context;
    private CardView cardView;
    private EditText editText;
    private ImageView clearButton;
    private OnSearchChangeListener listener;
    @ColorInt
    private int cardBgColor = getResources().getColor(R.color.zkmlui_ffffff);
    private String tipContent;
    @ColorInt
    private int tipColor = getResources().getColor(R.color.zkmlui_B0B3BE);
    @ColorInt
    private int inputColor = getResources().getColor(R.color.zkmlui_272848);
    private int maxLength = 20;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private boolean emojiEnabled;
    private String lastText;
    private boolean restoringText;

    public ZkmluiSearch(Context context) {
        this(context, null);
    }

    public ZkmluiSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiSearch);
        try {
            cardBgColor = typedArray.getColor(R.styleable.ZkmluiSearch_zkmlui_searchBgColor, cardBgColor);
            tipContent = typedArray.getString(R.styleable.ZkmluiSearch_zkmlui_searchTipContent);
            tipColor = typedArray.getColor(R.styleable.ZkmluiSearch_zkmlui_searchTipColor, tipColor);
            inputColor = typedArray.getColor(R.styleable.ZkmluiSearch_zkmlui_searchInputColor, inputColor);
            maxLength = typedArray.getInteger(R.styleable.ZkmluiSearch_zkmlui_searchMaxLength, maxLength);
            emojiEnabled = typedArray.getBoolean(R.styleable.ZkmluiSearch_zkmlui_searchEmojiEnabled, emojiEnabled);
            inputType = typedArray.getInt(R.styleable.ZkmluiSearch_zkmlui_searchInputType, inputType);
        } catch (Exception e) {
            Log.e("ZkmluiSearch: ", e.getMessage());
        } finally {
            typedArray.recycle();
        }
        initView(this);
    }

    private void initView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.zkmlui_common_search_view, viewGroup, true);
            cardView = view.findViewById(R.id.cvSearch);
            editText = view.findViewById(R.id.etSearch);
            clearButton = view.findViewById(R.id.ivSearchClear);
            setupViews();
        }
    }

    private void setupViews() {
        cardView.setCardBackgroundColor(cardBgColor);
        editText.setHint(TextUtils.isEmpty(tipContent) ? context.getString(R.string.zkmlui_input_hint) : tipContent);
        editText.setHintTextColor(tipColor);
        editText.setTextColor(inputColor);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
        }});
        editText.setMaxEms(maxLength);
        editText.setInputType(inputType);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        new ToastHelper().show(context, context.getString(R.string.zkmlui_please_input_hint));
                    } else if (listener != null) {
                        listener.onSearch(content);
                    }
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!restoringText) {
                    lastText = s.toString();
                }
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!restoringText) {
                    if (count >= 2 && !emojiEnabled && hasInvalidChars(s.toString())) {
                        restoringText = true;
                        new ToastHelper().show(context, context.getString(R.string.zkmlui_inputeror));
                        editText.setText(lastText);
                        Spannable spannable = editText.getText();
                        if (spannable != null) {
                            Selection.setSelection(spannable, spannable.length());
                        }
                    }
                } else {
                    restoringText = false;
                }
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
    }

    private boolean hasInvalidChars(String content) {
        for (int i = 0, len = content.length(); i < len; i++) {
            if (!isValidChar(content.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查字符是否有效：
     * 除去 \u0000, \t, \n, \r, \u0020-\uD7FF, \uE000-\uFFFD 范围外，都为无效字符
     */
    private boolean isValidChar(char c) {
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD));
    }

    public interface OnSearchChangeListener {

        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

        void onTextChanged(CharSequence charSequence, int start, int before, int count);

        void afterTextChanged(Editable editable);

        void onClear();

        void onSearch(String content);
    }

    public void setOnSearchChangeListener(OnSearchChangeListener l) {
        this.listener = l;
    }

    public void setSearchBgColor(@ColorInt int color) {
        if (cardView != null) {
            cardView.setCardBackgroundColor(color);
        }
    }

    public void setSearchEmojiEnabled(boolean enabled) {
        this.emojiEnabled = enabled;
    }

    public void setSearchInputColor(@ColorInt int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    public void setSearchInputType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public void setSearchMaxLength(int length) {
        if (editText != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length) {
            }});
            editText.setMaxEms(length);
        }
    }

    public void setSearchTipColor(@ColorInt int color) {
        if (editText != null) {
            editText.setHintTextColor(color);
        }
    }

    public void setSearchTipContent(String content) {
        if (editText != null) {
            editText.setHint(TextUtils.isEmpty(content) ? context.getString(R.string.zkmlui_input_hint) : content);
        }
    }

}
