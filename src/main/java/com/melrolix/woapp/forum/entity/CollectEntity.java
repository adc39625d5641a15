package com.melrolix.woapp.forum.entity;

/**
 * A collect entry of a topic detail (ForumDetailEntity keeps a list).
 */
public class CollectEntity {
}
