package com.melrolix.woapp.notice;

/**
 * An item of the notice lists (the fragments keep a list of them).
 */
public class AdItem {
}
