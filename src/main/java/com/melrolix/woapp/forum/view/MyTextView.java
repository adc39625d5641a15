/*
 * Renders forum comments and replies as styled text in which user names are tappable links and
 * emoticon codes become inline bitmaps. Each setter builds a SpannableStringBuilder from an entity
 * and wraps names through setClickableSpan in MyClickSpan. Some setters also pass the content
 * through replace to draw emoticons. Each then installs LinkMovementMethod before setText so the
 * spans receive clicks. onTouchEvent paints a grey background over the link under the finger and
 * lets go of touches that miss every link. For one setter, resetText measures the text with a
 * StaticLayout at a width derived from the screen, not from the view, and trims it to getMaxLines
 * with a trailing ellipsis.
 */
package com.melrolix.woapp.forum.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrolix.woapp.forum.PersonCenterActivity;
import com.melrolix.woapp.forum.entity.DetailReplayEntity;
import com.melrolix.woapp.forum.entity.HomePinglunEntity;
import com.melrolix.woapp.forum.entity.MessageReplayEntity;
import com.melrolix.woapp.forum.entity.User;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextView extends TextView {

    /**
     * Appended after truncation; resetText also lays out each candidate with this suffix attached,
     * so the suffix itself counts toward the line limit.
     */
    private static final String ELLIPSIS = "...";
    private static final String TAG = MyTextView.class.getSimpleName();
    private String fullText;
    /**
     * Set to true by setMaxLines and back to false by resetText, but only when the trimmed text
     * equals the view's current text.
     */
    private boolean isStale;
    private boolean programmaticChange;
    private int maxLines;
    /**
     * Tells an explicit setMaxLines call apart from the default, since getMaxLines falls back to
     * 100 while this is false.
     */
    private boolean maxLinesSet;
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
    /**
     * true if the TextView is ending with ELLIPSIS
     */
    private boolean isEllipsized;
    /**
     * Spacing multiplier and extra padding handed to every StaticLayout built by
     * createWorkingLayout, fixed at 1.0 and 0 here rather than read from the view.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;
    private Context mContext;
    private int screenWidth;
    /**
     * Width left for text when the row shows a picture: screen width minus 20+100+20 dp, while
     * noPictureWidth subtracts 20+40+20 dp. If dip2px(140) gives 420 px on a 1080 px screen, this
     * is 660 px.
     */
    private int hasPictureWidth;
    private int noPictureWidth;
    private Activity activity;
    /**
     * Receives the delete callbacks from MyClickSpan instances of type 1 or 2; it must be set
     * before such a span is tapped, since onClick calls it directly.
     */
    private DeletInterface deletInterface;

    public void setDeletInterface(DeletInterface deletInterface) {
        this.deletInterface = deletInterface;
    }

    public void setAcitivty(Activity activity) {
        this.activity = activity;
    }

    public interface DeletInterface {
        void deleteCommtor();

        void deleteRepaly();
    }

    public interface ILoginInterface {
        void gotoLogin();
    }

    /**
     * Both constructors compute the two measuring widths once, at construction, from the screen
     * width.
     */
    public MyTextView(Context context) {
        super(context);
        mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        hasPictureWidth = screenWidth - UIUtils.dip2px(mContext, (20 + 100 + 20));
        noPictureWidth = screenWidth - UIUtils.dip2px(mContext, (20 + 40 + 20));
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        hasPictureWidth = screenWidth - UIUtils.dip2px(mContext, (20 + 100 + 20));
        noPictureWidth = screenWidth - UIUtils.dip2px(mContext, (20 + 40 + 20));
    }

    /**
     * Interface definition for a callback to be invoked when the ellipsizing
     * state of a TextView changed
     */
    public interface EllipsizeListener {
        /**
         * This method is called when the ellipsizing state of a TextView
         * changed
         *
         * @param isEllipsized <code>True</code> if the text is ellipsized
         */
        void ellipsizeStateChanged(boolean isEllipsized);
    }

    /**
     * Lets the superclass and movement method handle the event first, then replaces the return
     * value. Link touches are consumed and highlighted, touches elsewhere return false so the
     * event is not consumed, and a missing layout consumes the event.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates into layout coordinates by removing padding and adding scroll,
        // which is what getLineForVertical and getOffsetForHorizontal expect.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        if (layout == null) {
            ret = true;
        } else {
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            CharSequence text = this.getText();
            // Empty text keeps the superclass's result; non-Spannable text also falls through with
            // it, since only Spannable text can carry link spans.
            if (TextUtils.isEmpty(text)) {
                return ret;
            }
            if (text instanceof Spannable) {
                Spannable buffer = (Spannable) text;
                // A zero-length query at the touched offset returns every ClickableSpan covering
                // it; only the first is highlighted.
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The pressed span's bounds are kept so that the matching UP or CANCEL, or
                        // a later miss, can repaint the same range.
                        mStart = buffer.getSpanStart(link[0]);
                        mEnd = buffer.getSpanEnd(link[0]);
                        if (mStart >= 0 && mEnd >= mStart) {
                            // Opaque grey highlight applied over the whole link while it is
                            // pressed.
                            buffer.setSpan(new BackgroundColorSpan(0xFF888888), mStart,
                                    mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Release paints a fully transparent background span over the stored range
                        // rather than removing the grey one, then resets the range to -1 so it is
                        // not cleared twice.
                        if (mStart >= 0 && mEnd >= mStart) {
                            buffer.setSpan(new BackgroundColorSpan(0x00000000), mStart,
                                    mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mStart = -1;
                            mEnd = -1;
                        }
                    }
                    ret = true;
                } else {
                    // The touch is off every link: clear any pending highlight and the selection,
                    // and return false so the touch is not consumed here.
                    if (mStart >= 0 && mEnd >= mStart) {
                        buffer.setSpan(new BackgroundColorSpan(0x00000000), mStart,
                                mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mStart = -1;
                        mEnd = -1;
                    }
                    Selection.removeSelection(buffer);
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Bounds of the currently highlighted link; -1 means no link is pressed, which the mStart >= 0
     * checks rely on.
     */
    private int mStart = -1;
    private int mEnd = -1;

    /**
     * Reports no focusable content even though LinkMovementMethod makes the view focusable, so a
     * parent that consults hasFocusable treats this view as not taking focus.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    /**
     * Builds a list-item comment line. For reply type 2 between two different user ids it reads "A
     * 回复 B: content" with both names linked; otherwise it reads "A: content". The content is
     * appended as plain text, with no emoticon replacement.
     */
    public void setTieziText(HomePinglunEntity homePinglunEntity) {
        if (homePinglunEntity != null) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            if (2 == homePinglunEntity.getReplayType() && !homePinglunEntity.getCommentUserId().equals(homePinglunEntity.getCommenttoUserId())) {
                Spannable spanusername = setClickableSpan(homePinglunEntity.getCommentUsername(), homePinglunEntity.getCommentUserId());
                Spannable spanTousername = setClickableSpan(homePinglunEntity.getCommenttoUsername() + ":", homePinglunEntity.getCommenttoUserId());

                span.append(spanusername).append(" ").append("回复 ").append(spanTousername).append(" ").append(homePinglunEntity.getCommentContent());
            } else {
                Spannable spanusername = setClickableSpan(homePinglunEntity.getCommentUsername() + ":", homePinglunEntity.getCommentUserId());
                span.append(spanusername).append(" ").append(homePinglunEntity.getCommentContent());
            }
            setMovementMethod(LinkMovementMethod.getInstance());

            setText(span);
        }

    }

    /**
     * Builds a detail-page reply. The reply form is used only when a reply-to name exists and the
     * two user ids differ; otherwise the content goes through replace so emoticon codes render as
     * images.
     */
    public void setHtmlText(DetailReplayEntity detailReplayEntity) {
        if (detailReplayEntity != null) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            Spannable spanusername = setClickableSpan(detailReplayEntity.getReplyUsername(), detailReplayEntity.getReplyUserId());
            Spannable spanTousername = setClickableSpan(detailReplayEntity.getReplyToUsername() + ": ", detailReplayEntity.getReplyToUserId());
            Spannable timespan = setTimeSpan(detailReplayEntity.getReplyTime());

            if (detailReplayEntity.getReplyToUsername() != null && !detailReplayEntity.getReplyUserId().equals(detailReplayEntity.getReplyToUserId())) {
                span.append(spanusername).append("  回复  ").append(spanTousername).append(detailReplayEntity.getReplyContent());
            } else {
                span.append( spanusername).append(":").append(replace(detailReplayEntity.getReplyContent()));
            }
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(span);
        }
    }

    /**
     * Always uses the "A 回复 B: content" form, reading both users from the entity and leaving the
     * content as plain text.
     */
    public void setHtmlText(MessageReplayEntity detailReplayEntity) {

        if (detailReplayEntity != null) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            User replyUser = detailReplayEntity.getReplyUser();
            User replayToUser = detailReplayEntity.getReplayToUser();
            Spannable spanusername = setClickableSpan(replyUser.getNickname(), replyUser.getUserId());
            Spannable spanTousername = setClickableSpan(replayToUser.getNickname() + ": ", replayToUser.getUserId());
            Spannable timespan = setTimeSpan(detailReplayEntity.getReplyTime());
            span.append(spanusername).append("  回复  ").append(spanTousername).append(detailReplayEntity.getContent());
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(span);
        }

    }

    /**
     * Message-list variant that shows no sender name. With no reply-to user, the content is
     * emoticon-rendered with a trailing space. With one, a comment flagged "y" shows only its
     * content, and anything else is prefixed with " 回复  B: ".
     */
    public void setMessageHtmlText(MessageReplayEntity detailReplayEntity) {
        if (detailReplayEntity != null) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            User replayToUser = detailReplayEntity.getReplayToUser();
            Spannable spanusername = new SpannableString("");
            if (replayToUser != null) {
                Spannable spanTousername = setClickableSpan(replayToUser.getNickname() + ": ", replayToUser.getUserId());
                if ("y".equals(detailReplayEntity.getIsComment())) {
                    span.append(detailReplayEntity.getContent());
                } else {
                    span.append(" 回复  ").append(spanTousername).append(detailReplayEntity.getContent());
                }
            } else {
                String replyContent = detailReplayEntity.getContent();
                span.append(replace(replyContent + " "));
            }
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(span);
        }
    }

    /**
     * Builds a possibly truncated comment preview; reply type 1 puts "回复 " before the linked
     * "name:" prefix.
     */
    public void setMessageHtmlText(HomePinglunEntity homePinglunEntity) {
        if (homePinglunEntity != null) {
            SpannableStringBuilder span = new SpannableStringBuilder();
            Spannable spanusername = setClickableSpan(homePinglunEntity.getCommentUsername() + ":", homePinglunEntity.getCommentUserId());
            if (1 == homePinglunEntity.getReplayType()) {
                span.append("回复 ");
            }
            String CommentUsername = homePinglunEntity.getCommentUsername();
            String CommentContent = homePinglunEntity.getCommentContent().replace("<br>", "");
            // The user name is joined to the content before truncation so the measured lines
            // include the width the name prefix will take.
            String str = CommentUsername + " " + CommentContent;
            str = resetText(str, homePinglunEntity.isHasPicture());
            // String.replace removes every occurrence of the name, including any inside the
            // content. For name "Li" and content "hi", "Li hi" becomes " hi", and the final text
            // is "Li:" + " " + " hi".
            str = str.replace(CommentUsername, "");
            span.append(spanusername).append(" ").append(str);
            setMovementMethod(LinkMovementMethod.getInstance());

            setText(span);
        }

    }

    /**
     * Wraps the text in grey at 90% size; returns null for null or empty text.
     */
    private SpannableString setTimeSpan(String text) {
        SpannableString spanhuise;
        if (TextUtils.isEmpty(text)) {
            spanhuise = null;
        } else {
            spanhuise = new SpannableString(text);
            spanhuise.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.9f);
            spanhuise.setSpan(relativeSizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanhuise;

    }

    /**
     * Returns null for null or empty text; otherwise the whole text carries one MyClickSpan
     * holding the user id, which opens that user's page when tapped.
     */
    private Spannable setClickableSpan(String text, String userId1) {
        SpannableString span;
        if (TextUtils.isEmpty(text)) {
            span = null;
        } else {
            span = new SpannableString(text);
            MyClickSpan myClickSpan = new MyClickSpan(userId1);
            span.setSpan(myClickSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Builds a "[delete]" placeholder drawn as the delete icon through VerticalImageSpan and made
     * clickable; type 1 routes a tap to deleteRepaly and type 2 to deleteCommtor.
     */
    private Spannable setImageClickableSpan(int type) {
        String text = "[delete]";
        SpannableString spancomment = new SpannableString(text);
        MyClickSpan myClickSpan = new MyClickSpan(type);
        VerticalImageSpan ispan = new VerticalImageSpan(mContext, R.drawable.forum_wo_delete);
        spancomment.setSpan(myClickSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spancomment.setSpan(ispan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spancomment;
    }


    /**
     * An inner class, so onClick and updateDrawState can reach the enclosing view's mContext and
     * deletInterface. Type 0, the default, marks a user link; 1 and 2 mark delete actions.
     */
    public class MyClickSpan extends ClickableSpan {
        private String userId;
        private int type = 0;

        public MyClickSpan() {
        }

        public MyClickSpan(int type) {
            this.type = type;
        }

        public MyClickSpan(String userId) {
            this.userId = userId;
        }

        /**
         * Clears the selection the movement method leaves behind, then dispatches by type.
         */
        @Override
        public void onClick(View widget) {
            Spannable spannable = (Spannable) ((TextView) widget).getText();
            Selection.removeSelection(spannable);
            if (1 == type) {//删除回复
                deletInterface.deleteRepaly();
            } else if (2 == type) {//删除评论
                deletInterface.deleteCommtor();
            } else {
                // Tapping one's own name opens PersonCenterActivity with type "0"; any other id is
                // passed as the userId extra. App.getWobaUserId() must not be null here.
                if (App.getWobaUserId().equals(userId)) {
                    Intent i = new Intent(mContext, PersonCenterActivity.class);
                    i.putExtra("type", "0");
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, PersonCenterActivity.class);
                    i.putExtra("userId", userId);
                    mContext.startActivity(i);
                }
            }
        }

        /**
         * Removes the default link underline and uses the forum name color instead of the link
         * color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(mContext.getResources().getColor(R.color.forum_tiezi_name));
        }
    }

    //添加表情

    private Pattern buildPattern() {
        // Builds an alternation of every emoticon code, each quoted so regex characters match
        // literally; codes ":)" and ":(" give "(\Q:)\E|\Q:(\E)".
        StringBuilder patternString = new StringBuilder(
                App.mEmoticons.size() * 3);
        patternString.append('(');
        for (int i = 0; i < App.mEmoticons.size(); i++) {
            String s = App.mEmoticons.get(i);
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // replace the | with a )
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        // The last "|" has just been swapped for ")". With an empty list only ")" remains, compile
        // throws, and replace returns its input unchanged.
        return Pattern.compile(patternString.toString());
    }

    /**
     * Rebuilds the pattern on each call. For each match with a drawable id in App.mEmoticonsId, it
     * covers the code's characters with an ImageSpan of the decoded bitmap; the code text stays in
     * the string underneath.
     */
    private CharSequence replace(CharSequence text) {// 传入需要转化为表情的内容
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Pattern pattern = buildPattern();
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                if (App.mEmoticonsId.containsKey(matcher.group())) {
                    int id = App.mEmoticonsId.get(matcher.group());
                    // Codes whose resource does not decode to a bitmap stay as plain text.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            id);

                    if (bitmap != null) {// 替换 指定位置的文字为图片
                        ImageSpan span = new ImageSpan(getContext(), bitmap);
                        builder.setSpan(span, matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return builder;
        } catch (Exception e) {
        }
        // Any exception drops all spans and returns the original text.
        return text;
    }

    /**
     * Keeps the limit locally because resetText reads it through getMaxLines, and marks the text
     * stale for re-measuring.
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLinesSet = true;
        isStale = true;
    }

    /**
     * Without an explicit setMaxLines call, resetText allows up to 100 lines.
     */
    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : 100;
    }

    /**
     * Returns the text trimmed to fit getMaxLines lines at the picture or no-picture width, ending
     * in ELLIPSIS when trimmed; empty input yields a single space. It does not call setText; the
     * caller uses the returned string.
     */
    private String resetText(String text, boolean hasPicture) {
        if (TextUtils.isEmpty(text)) {
            return " ";
        }
        String workingText = text;
        boolean ellipsized = false;
        text.contains("");
        int maxLines = getMaxLines();
        // Only -1 turns trimming off; the default of 100 from getMaxLines still applies a limit.
        if (maxLines != -1) {
            Layout layout = createWorkingLayout(workingText, hasPicture);
            if (layout.getLineCount() > maxLines) {
                // First cut ends one character before the end of line maxLines. With maxLines 2
                // and a second line ending at offset 40, this takes substring(0, 39), dropping
                // that line's final character.
                workingText = text.substring(0, layout.getLineEnd(maxLines - 1) - 1);
                // Re-measures the candidate plus ELLIPSIS and, while it overflows, cuts back to
                // the last space. Text with no space stops after one try, so the ellipsis goes on
                // the first cut as it stands.
                while (true) {
                    layout = createWorkingLayout(workingText + ELLIPSIS, hasPicture);
                    if (layout.getLineCount() <= maxLines) {
                        break;
                    }

                    // truncate the text at the last white space and try again
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }

                    workingText = workingText.substring(0, lastSpace);
                }
                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }
        // String.equals is true only when getText() returns a String with the same characters;
        // text set with spans never matches.
        if (!workingText.equals(getText())) {
            programmaticChange = true;
            programmaticChange = false;
        } else {
            // Matching text counts as up to date; listeners are called only when the ellipsized
            // state changes, not on every call.
            isStale = false;
            if (ellipsized != isEllipsized) {
                isEllipsized = ellipsized;
                for (EllipsizeListener listener : ellipsizeListeners) {
                    listener.ellipsizeStateChanged(ellipsized);
                }
            }
        }
        return workingText;

    }

    /**
     * Measures the text as it would wrap in this view's paint at the fixed width minus the view's
     * horizontal padding, without includePad, independent of the view's current measured width.
     */
    private Layout createWorkingLayout(String workingText, boolean hasPicture) {
        if (hasPicture) {
            return new StaticLayout(workingText, getPaint(), hasPictureWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
        } else {
            return new StaticLayout(workingText, getPaint(), noPictureWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
        }
    }

}
