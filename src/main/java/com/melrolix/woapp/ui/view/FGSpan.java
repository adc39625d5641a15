/*
 * Plain data holder: an int fgColor plus int start and end fields.
 */
package com.melrolix.woapp.ui.view;

public class FGSpan {
	public int fgColor;
	public int start;
	public int end;
}
