/*
 * Callbacks RadioButton sends on press, drag, release and drag-out cancel.
 */
package com.ant.crazybombs.interfaces;

public interface IButton {
	public void onTouchDown();
	public void onTouchMoved();
	public void onTouchUp();
	public void offState();
}
