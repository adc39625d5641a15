package com.melrolix.woapp.entity;

/**
 * 实体类对象父类
 */
public class Entity {

}
