package com.melrolix.woapp.entity;

/**
 * Register counters block of the home data (HomeDataEntity keeps one; no field is read).
 */
public class RegNumInfo {
}
