/*
 * Declares HomeQL as an empty class with only the implicit default constructor.
 */
package com.melrolix.woapp.entity;

public class HomeQL {}
