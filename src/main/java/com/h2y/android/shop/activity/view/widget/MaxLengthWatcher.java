package com.h2y.android.shop.activity.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText's text at most maxLen characters long. Whatever is typed or pasted beyond
 * that is cut off from the end, and the cursor stays where it was (or at the end of the kept text).
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(EditText editText, int maxLen) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            int selEnd = Selection.getSelectionEnd(s);
            // Deleting calls this watcher again, now with a text that fits.
            s.delete(maxLen, s.length());
            editText.setSelection(Math.min(Math.max(selEnd, 0), s.length()));
        }
    }
}
