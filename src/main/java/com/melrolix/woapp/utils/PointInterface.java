/*
 * Single-method callback that passes its implementer one boolean flag.
 */
package com.melrolix.woapp.utils;

public interface PointInterface {
    public void isShow(boolean isShow);
}
