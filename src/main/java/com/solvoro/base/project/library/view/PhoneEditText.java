/*
 * An AppCompatEditText that spaces a phone number while it is typed, inserting a space after the
 * 3rd and 7th digits and dropping a trailing space on deletion. A TextWatcher compares the new
 * length with previousLength to tell typing from deleting; its own setText calls re-enter the
 * watcher, and setPhoneText primes the same fields before its setText. getPhoneText returns the
 * text with spaces removed.
 */
package com.solvoro.base.project.library.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.AppHelper;

public class PhoneEditText extends AppCompatEditText {


    /**
     * Length seen on the previous text change; compared with currentLength to tell typing from
     * deleting.
     */
    private int previousLength = 0;//输入字符串旧的长度
    private int currentLength = 0;//输入字符串现在的长度

    private String phoneText;

    public String getPhoneText() {
        phoneText = getText().toString().trim();
        if (!AppHelper.isBlank(phoneText)) {
            // Strips every space, e.g. "138 1234 5678" becomes "13812345678".
            phoneText = phoneText.replaceAll(" ", ""); // 将手机中间的空格去掉
        }
        return phoneText;
    }

    public void setPhoneText(String phoneText) {
        this.phoneText = phoneText;
        currentLength = this.phoneText.length();
        // The second check uses the unspaced length, while index 8 is in the once-spaced text.
        // Example: "13812345678" becomes "138 12345678", then "138 1234 5678".
        if (currentLength > 3) {  //手机号码
            this.phoneText = this.phoneText.substring(0, 3) + " " + this.phoneText.substring(3);
        }
        if (currentLength >= 8) {
            this.phoneText = this.phoneText.substring(0, 8) + " " + this.phoneText.substring(8);
        }
        currentLength = this.phoneText.length();
        // One below the new length so the watcher run by setText treats it as an insertion.
        previousLength = currentLength - 1;
        setText(this.phoneText);
        setSelection(currentLength);
    }

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                phoneText = e.toString();
                if (phoneText != null) {

                    currentLength = phoneText.length(); //在手机中输入的长度

                    if (currentLength > previousLength) {      //输入

                        // Third digit typed: append the separator and put the cursor after it.
                        if (currentLength == 3) {             // 前三个号码
                            phoneText = phoneText + " ";
                            setText(phoneText);
                            setSelection(4);
                        }
                        // A digit typed right after the separator was removed by deletion.
                        // Example: "138 1" backspaced to "138" leaves previousLength 3; typing 1
                        // gives "1381", rebuilt as "138 1".
                        if (currentLength == 4 && previousLength == 3) { //添加时
                            phoneText = phoneText.substring(0, 3) + " " + phoneText.substring(3, 4);
                            currentLength = 5;
                            previousLength = 4;
                            setText(phoneText);
                            setSelection(5);
                        }
                        if (currentLength == 8) {            // 中间4个号码
                            phoneText = phoneText + " ";
                            setText(phoneText);
                            setSelection(9);
                        }
                        if (currentLength == 9 && previousLength == 8) {//添加时
                            phoneText = phoneText.substring(0, 8) + " " + phoneText.substring(8, 9);
                            currentLength = 10;
                            previousLength = 9;
                            setText(phoneText);
                            setSelection(10);
                        }

                    } else if (currentLength < previousLength) {
                        // Backspace reached "138 ": the bare trailing space goes too, leaving
                        // three digits.
                        if (currentLength == 4) {
                            phoneText = phoneText.substring(0, 3);
                            setText(phoneText);
                            setSelection(3);
                        }
                        // Same at the second separator, cutting back to 8 characters.
                        if (currentLength == 9) {
                            phoneText = phoneText.substring(0, 8);
                            setText(phoneText);
                            setSelection(8);
                        }

                    }

                    // Both fields are rewritten by the watcher run nested inside each setText
                    // above, so this stores the length of the final text.
                    previousLength = currentLength;
                }
            }
        });

    }

}
