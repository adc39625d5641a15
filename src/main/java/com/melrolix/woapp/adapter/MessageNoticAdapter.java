/*
 * Shows notice messages as rows whose body text is split into plain runs and clickable spans for
 * substrings that match the web or phone pattern in Link. Tapping a web span opens
 * InfoViewActivity with the URL, and tapping a phone span asks for confirmation before opening the
 * dialer. Long presses open a dialog built by showLongClickDialog. On a chosen link it offers jump
 * or call plus copy, and on the whole message it offers delete, which reaches the host Activity
 * through MessageNoticInterface. The constructor casts the host Activity to that interface, so the
 * Activity must implement it.
 */
package com.melrolix.woapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrolix.woapp.constants.Link;
import com.melrolix.woapp.entity.MessageMainEntity;
import com.melrolix.woapp.ui.InfoViewActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.ui.view.NoticTextView;
import com.melrolix.woapp.utils.DateUtils;
import com.melrolix.woapp.utils.LongClickableSpan;
import com.melrolix.woapp.utils.MyLinkMovementMethod;
import com.melrolix.woapp.utils.ScreenUtils;
import com.melrolix.woapp.utils.TextClipboardUtils;
import com.melrolix.woapp.utils.UIUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageNoticAdapter extends RecyclerView.Adapter<MessageNoticAdapter.MyHolder> {
    private List<MessageMainEntity> list;
    private Activity context;
    /**
     * Host Activity acting as the delete receiver; the constructor cast throws ClassCastException
     * if it does not implement MessageNoticInterface.
     */
    private MessageNoticInterface noticInterface;

    public MessageNoticAdapter(Activity context, List<MessageMainEntity> list) {
        this.context = context;
        this.list = list;
        noticInterface = (MessageNoticInterface)context;
    }


    /**
     * Replaces the list reference and rebinds every row; getItemCount calls size() on it, so it
     * must not be null.
     */
    public void updateList(List<MessageMainEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final MessageMainEntity entity = list.get(position);

        // Clears the text first because addViewData only appends; otherwise a recycled holder
        // would keep the previous message's text in front of the new one.
        holder.content.setText("");
        // The spans receive clicks only through a movement method; a new MyLinkMovementMethod is
        // set on each bind.
        holder.content.setMovementMethod(new MyLinkMovementMethod());
        String msgContent = entity.getMsgContent();
        if(!TextUtils.isEmpty(msgContent)){
            addLinkText(msgContent,holder);
        }
        holder.titleTv.setText(entity.getMsgTitle());
        // An empty time leaves the previous row's time text in place.
        if(!TextUtils.isEmpty(entity.getMsgTime())){
            holder.time.setText(DateUtils.format_DateTime(entity.getMsgTime()));
        }

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {               //长按单独一个链接需要用到
                // getChooseStr gives the link text under the long press; empty means the press was
                // not on a link.
                String chooseStr = holder.content.getChooseStr();
                if(TextUtils.isEmpty(chooseStr)){
                    // With no link chosen, the dialog gets the whole stored message and its id, so
                    // its main button deletes that message.
                    showLongClickDialog(entity.getMsgContent(),"","", entity.getMsgId());
                }else{
                    Pattern web = Pattern.compile(Link.web);
                    Pattern phone = Pattern.compile(Link.phone);
                    Matcher webMatcher = web.matcher(chooseStr);
                    Matcher phoneMatcher = phone.matcher(chooseStr);
                    // matches() needs the whole chosen string to match a pattern; a string that
                    // matches neither shows no dialog.
                    boolean isWeb = webMatcher.matches();
                    boolean isPhone = phoneMatcher.matches();
                    if(isWeb){
                        showLongClickDialog(chooseStr,"_web","_long","");
                    }else if(isPhone){
                        showLongClickDialog(chooseStr,"_phone","_long","");
                    }
                }
                // Returns false, so this long press is not marked as consumed.
                return false;
            }
        });

        // A long press anywhere on the row offers the displayed text for deletion by message id
        // and consumes the event.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {     //长按整段文字需要用到
            @Override
            public boolean onLongClick(View v) {
                showLongClickDialog(holder.content.getText().toString(),"","",entity.getMsgId());
                return true;
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_notic_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private NoticTextView content;
        private TextView titleTv;
        private View view;                            //用于整条长按

        public MyHolder(View itemView) {
            super(itemView);


            time = (TextView) itemView.findViewById(R.id.message_notic_time);
            content = (NoticTextView) itemView.findViewById(R.id.message_notic_text);
            titleTv = (TextView) itemView.findViewById(R.id.message_notic_title);
            view = itemView;


        }
    }

    /**
     * Finds every match of either pattern with one combined alternation and stores start to end in
     * a LinkedHashMap so the matches keep their text order. It then walks them while index marks
     * the end of what has been appended so far. Example: in a 12-character text whose only match
     * spans 5 to 8, it appends chars 0 to 5 as plain text and 5 to 8 as a link. Because this is
     * the last match and 12 > 8, it then appends chars 8 to 12 as plain text. With no match, the
     * whole text goes in as plain text.
     */
    private void addLinkText(String content, MyHolder holder) {
        String reg = "(" +Link.web +")" +"|" + "(" +Link.phone + ")";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(content);
        Map<Integer,Integer> map = new LinkedHashMap<>();
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            map.put(start,end);
        }
        int index = 0;
        if(map.isEmpty()){//map is empty
            addViewData(false,content,holder);
        }else{//map is not empty
            int position = 0 ;
            for (Integer key : map.keySet()){
                position = position + 1;
                int start = key;
                int end = map.get(key);
                // Plain text between the previous match end and this match start; skipped when two
                // matches are adjacent.
                if(index < start){
                    String str1 = content.substring(index,start);
                    addViewData(false,str1,holder);
                }
                String str2 = content.substring(start, end);
                index = end;
                addViewData(true,str2,holder);
                // The tail after the last match is added once, on the last entry, and only when
                // text remains.
                if(content.length() > end && position == map.size()){
                    String str3 = content.substring(end,content.length());
                    addViewData(false,str3,holder);
                }
            }
        }
    }
    private void addViewData(boolean isLink, String content,MyHolder holder) {
        // Link text that is empty falls through to a plain append.
        if (isLink&&!TextUtils.isEmpty(content)) {
            SpannableString ss = new SpannableString(content);
            // The span covers the whole segment and keeps the segment text for its click action.
            ss.setSpan(new MyLongClickableSpan(content), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.append(ss);
        }else{
            holder.content.append(content);
        }
    }

    /**
     * Link span that classifies its own text when constructed and acts on a short click; its
     * long-click handler does nothing.
     */
    class MyLongClickableSpan extends LongClickableSpan {

        String content;
        boolean isWeb;
        boolean isPhone;
        public MyLongClickableSpan(String content) {
            this.content = content;
            Pattern web = Pattern.compile(Link.web);
            Pattern phone = Pattern.compile(Link.phone);
            Matcher webMatcher = web.matcher(content);
            Matcher phoneMatcher = phone.matcher(content);
            // Each flag needs a full match of its own pattern; if both hold, web wins in onClick,
            // and if neither holds a click does nothing.
            isWeb = webMatcher.matches();
            isPhone = phoneMatcher.matches();
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            // Every link span is drawn underlined in an opaque blue ARGB colour.
            ds.setColor(0xff406cec);

        }

        @Override
        public void onClick(View widget) {
            // A non-null tag on the widget suppresses this one click and is then cleared, so the
            // next click acts normally.
            if(widget.getTag() != null){
                widget.setTag(null);
            }else{
                if(isWeb){
                    Bundle bundle = new Bundle();
                    bundle.putString("title","消息详情");
                    bundle.putString("url",content);
                    Intent intent = new Intent(context, InfoViewActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(isPhone){
                    showShortClickDialog(content);
                }
            }
        }

        @Override
        public void onLongClick(View widget) {

        }
    }
    /**
     * Confirmation dialog for a phone link; only the confirm button acts, opening the dialer with
     * a tel: URI for the text, where ACTION_DIAL fills in the number without placing the call.
     */
    private void showShortClickDialog(final String text){
        CustomDialogManager.show("0",context, "", text, true, "取消", "呼叫", true, new CustomDialogManager.CustomeDialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClickOk() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + text);
                intent.setData(data);
                context.startActivity(intent);
            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBackKeyDown() {

            }
        });
    }

    private static final String TYPE_PHONE = "_phone";
    private static final String TYPE_WEB = "_web";

    private static final String CLICK_LONG = "_long";
    private static final String CLICK_SHORT = "_short";

    /**
     * type picks the main button: "_phone" dials, "_web" opens the URL, and anything else deletes
     * by id. click "_long" shows the copy button and its divider, "_short" hides them, and any
     * other value leaves them as inflated. Each button dismisses the dialog.
     */
    private void showLongClickDialog(final String text, final String type, final String click, final  String id){
        View view = LayoutInflater.from(context).inflate(R.layout.tiezi_choose_dialog, null);
        final Button deleteBtn = (Button) view.findViewById(R.id.tieiziadapter_delete);
        final Button copyBtn = (Button) view.findViewById(R.id.tieiziadapter_copy);
        final Button cancelBtn = (Button) view.findViewById(R.id.tieiziadapter_cancel);
        final TextView line = (TextView) view.findViewById(R.id.tieiziadapter_line);//读取控件

        if(CLICK_LONG.equals(click)){
            copyBtn.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }else if(CLICK_SHORT.equals(click)){
            copyBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        //设置按钮中的显示文字
        if(TYPE_PHONE.equals(type)){
            // With any other type the main button keeps its layout text.
            deleteBtn.setText("呼叫" + text);
        }else if(TYPE_WEB.equals(type)){
            deleteBtn.setText("跳转" + text);
        }

        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_dialog_animation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window spans the full width and is offset down by the screen height in pixels; a
        // touch outside it cancels the dialog.
        wl.y = ScreenUtils.getScreenHeight(context);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                                   //判断点击的类型，从而判断点按钮后跳转的链接或者选中的文本
                if(TYPE_PHONE.equals(type)){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + text);
                    intent.setData(data);
                    context.startActivity(intent);
                }else if(TYPE_WEB.equals(type)){
                    Bundle bundle = new Bundle();
                    bundle.putString("title","消息通知");
                    bundle.putString("url",text);
                    Intent intent = new Intent(context, InfoViewActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    //点击删除的逻辑
                    if(!TextUtils.isEmpty(id)){
                        noticInterface.delete(id);
                    }
                }
                dialog.dismiss();
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the text passed in, which is either the chosen link or the whole message.
                TextClipboardUtils.copy(text,context);


                dialog.dismiss();
                UIUtils.showToast(context, "已复制到剪切板");

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Implemented by the host Activity to delete a message by its id; called only with a non-empty
     * id.
     */
    public interface MessageNoticInterface{
        void delete(String id);
    }
}
