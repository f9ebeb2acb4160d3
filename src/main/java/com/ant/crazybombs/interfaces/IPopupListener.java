/*
 * Three no-argument callbacks for popup open, close and move events.
 */
package com.ant.crazybombs.interfaces;

public interface IPopupListener {
	public void open();
	public void close();
	public void move();
}
