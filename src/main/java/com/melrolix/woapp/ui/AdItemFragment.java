/*
 * Empty BaseFragment subclass: both setup hooks do nothing, so it adds no views or listeners.
 */
package com.melrolix.woapp.ui;

public class AdItemFragment extends BaseFragment {

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
