package com.melrolix.woapp.forum.entity;

/**
 * A photo picked for a new topic (the post screen keeps a list of them).
 */
public class UpLoadPhotoEntity {
}
