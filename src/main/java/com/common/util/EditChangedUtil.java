/*
 * Adapts TextWatcher to a single no-argument callback fired after each edit; the listener gets no
 * text and must read the field itself.
 */
package com.common.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that tells its listener after each change of the text.
 */
public class EditChangedUtil implements TextWatcher {
    private final EditListener listener;

    public EditChangedUtil(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null listener makes the watcher do nothing, so it can be attached before a listener
        // exists.
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface EditListener {
        void onChanged();
    }
}
