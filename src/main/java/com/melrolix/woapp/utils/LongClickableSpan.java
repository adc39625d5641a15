/*
 * Clickable text span that also makes subclasses implement a long-press handler.
 */
package com.melrolix.woapp.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LongClickableSpan extends ClickableSpan {
    public LongClickableSpan() {
    }

    public abstract void onLongClick(View widget);
}
