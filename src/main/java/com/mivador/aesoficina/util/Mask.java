/*
 * Returns a TextWatcher that rewrites the field after each edit. It takes the text's digits and
 * walks the mask, putting a digit for each '#' and copying the other characters. The caller must
 * add the watcher to the same EditText it passes in, because the watcher writes back into that
 * field.
 */
package com.mivador.aesoficina.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed into an EditText into a mask such as "####-####": each '#' takes the
 * next digit, and the mask's other characters are put in before the digit that follows them.
 */
public class Mask {

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            // Set while the watcher calls setText, which fires afterTextChanged again; the check
            // at the top stops that call from formatting a second time.
            private boolean updating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                // Only digits are kept, so separators added earlier are dropped and put back in
                // their right places.
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder formatted = new StringBuilder();
                int next = 0;
                // The loop stops once the digits run out, so separators after the last digit are
                // not added. With mask "####-####": "12345" becomes "1234-5", "1234" becomes
                // "1234" with no dash, and "123456789" becomes "1234-5678" because digits past the
                // mask are dropped.
                for (int i = 0; i < mask.length() && next < digits.length(); i++) {
                    char c = mask.charAt(i);
                    if (c == '#') {
                        formatted.append(digits.charAt(next++));
                    } else {
                        formatted.append(c);
                    }
                }
                // Text that is already formatted is left alone; otherwise it is replaced and the
                // caret moves to the end.
                if (!formatted.toString().equals(s.toString())) {
                    updating = true;
                    editText.setText(formatted);
                    editText.setSelection(editText.getText().length());
                    updating = false;
                }
            }
        };
    }
}
