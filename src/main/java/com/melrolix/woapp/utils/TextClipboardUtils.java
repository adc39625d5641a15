/*
 * Copies and reads plain text through the system clipboard, using the ClipData API from API level
 * 11 and the older text ClipboardManager below it.
 */
package com.melrolix.woapp.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class TextClipboardUtils {

    @SuppressLint("NewApi")
    public static void copy(String text, Context context) {
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager c = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the current primary clip with a single plain-text item.
            c.setPrimaryClip(ClipData.newPlainText("", text));
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(text);
        }
    }

    @SuppressLint("NewApi")
    public static String paste(Context context) {
        // Stays null when the clipboard holds nothing.
        String str = null;
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager c = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = c.getPrimaryClip();
            if (clip != null) {
                // Only the first item is read; coerceToText turns non-text items such as URIs into
                // text, and the result is trimmed, so whitespace-only content comes back empty.
                str = clip.getItemAt(0).coerceToText(context).toString().trim();
            }
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = c.getText();
            if (text != null) {
                str = text.toString().trim();
            }
        }
        return str;
    }
}
