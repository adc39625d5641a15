/*
 * Single-method callback that hands its implementer a URL string.
 */
package com.melrolix.woapp.utils;

public interface IRefreshDaohang {

    public void refreshDahangData(String url);
}
