package com.solvoro.base.project.library.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 禁止输入表情的输入框: characters outside the Basic Multilingual Plane (emoji are surrogate
 * pairs) and the BMP symbol blocks that emoji use are dropped as they are typed or pasted.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!isEmoji(c)) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        };
        setFilters(filters);
    }

    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }
}
