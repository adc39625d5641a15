/*
 * Mutable holder for one follow-up entry: an int type, two user names, content, a time string and
 * a flag saying whether the entry may be deleted. Besides a no-arg constructor and one that sets
 * all six fields, getList builds a fixed list of four hard-coded entries.
 */
package com.melrolix.woapp.forum.entity;

import java.util.ArrayList;
import java.util.List;

public class TieziHuifu {
    
    
    // 跟贴的类型
    private int type;
    // 用于评论的用户名
    private String name1;
    // 用于自己的用户名
    private String name2;
    // 帖子的内容
    private String content;
    // 帖子的时间
    private String time;
    // 是否可进行删除
    private boolean isCandelete;
    
    
    /**
     * Leaves type 0, isCandelete false and every String null.
     */
    public TieziHuifu(){
        super();
    }
    
    /**
     * Arguments map to fields in declaration order, with type first and isCandelete last.
     */
    public TieziHuifu(int type, String name1, String name2, String content,
            String time, boolean isCandelete) {
        super();
        this.type = type;
        this.name1 = name1;
        this.name2 = name2;
        this.content = content;
        this.time = time;
        this.isCandelete = isCandelete;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getName1() {
        return name1;
    }
    public void setName1(String name1) {
        this.name1 = name1;
    }
    public String getName2() {
        return name2;
    }
    public void setName2(String name2) {
        this.name2 = name2;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    /**
     * The boolean accessors are named isCandelete and setCandelete, so code that looks them up by
     * bean naming must use those names.
     */
    public boolean isCandelete() {
        return isCandelete;
    }
    public void setCandelete(boolean isCandelete) {
        this.isCandelete = isCandelete;
    }
    
    
    /**
     * Each call returns a new ArrayList, so a caller may change it without affecting later calls.
     * The first two entries use type 0 and cannot be deleted, the last two use type 1 and can, and
     * all four share the same second name and time string.
     */
    public static List<TieziHuifu> getList (){
        List<TieziHuifu> list = new ArrayList<TieziHuifu>();
        list.add(new TieziHuifu(0, "老王", "老王", "请问你是隔壁的那位老董吗   ", "2014年12月12日    15:26", false));
        list.add(new TieziHuifu(0, "老张", "老王", "请问你是隔壁的那位老王吗 ,我晕，久仰大名啊 ", "2014年12月12日    15:26", false));
        list.add(new TieziHuifu(1, "老刘", "老王", "请问你是隔壁的那位老王吗  ", "2014年12月12日    15:26", true));
        list.add(new TieziHuifu(1, "老胡", "老王", "请问你是隔壁的那位老王吗 ", "2014年12月12日    15:26", true));
        return list;
    }


    
    
    
    
}
