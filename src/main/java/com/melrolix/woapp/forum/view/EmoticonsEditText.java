/*
 * Every change rescans the whole text, so the images follow typing, pasting and deleting of codes
 * anywhere in the field.
 */
package com.melrolix.woapp.forum.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melrolix.woapp.utils.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框：文字中的表情代码 [zemojiN] 显示为App注册的表情图片
 */
public class EmoticonsEditText extends EditText {

	private static final Pattern EMOTICON = Pattern.compile("\\[zemoji\\d+\\]");

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!(text instanceof Spannable)) {
			return;
		}
		Spannable spannable = (Spannable) text;
		// All old image spans are removed first. Without this, spans left from deleted or edited
		// codes would stay or pile up.
		for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
			spannable.removeSpan(span);
		}
		// Images are square, with a side equal to the current text size in pixels.
		int size = (int) getTextSize();
		Matcher matcher = EMOTICON.matcher(text);
		while (matcher.find()) {
			Integer id = App.mEmoticonsId.get(matcher.group());
			// A code with no registered drawable, or with id 0, stays as plain text.
			if (id != null && id != 0) {
				Drawable drawable = getResources().getDrawable(id);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
