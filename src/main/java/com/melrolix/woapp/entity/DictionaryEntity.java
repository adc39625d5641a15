package com.melrolix.woapp.entity;

/**
 * Result type of JsonParserUtils.myOrderFollowing (which returns null).
 */
public class DictionaryEntity {
}
