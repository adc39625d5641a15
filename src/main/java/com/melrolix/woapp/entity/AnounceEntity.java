package com.melrolix.woapp.entity;

/**
 * Notice block of the home answer (HomeEntity keeps one; no field is read).
 */
public class AnounceEntity {
}
