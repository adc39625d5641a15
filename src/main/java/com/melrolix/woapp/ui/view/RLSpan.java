/*
 * Plain data holder: a float propertion plus int start and end fields.
 */
package com.melrolix.woapp.ui.view;

public class RLSpan {
	public float propertion;
	public int start;
	public int end;
}
