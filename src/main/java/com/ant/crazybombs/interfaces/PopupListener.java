/*
 * IPopupListener whose three callbacks all do nothing when called.
 */
package com.ant.crazybombs.interfaces;

public class PopupListener implements IPopupListener {

	@Override
	public void open() {
	}

	@Override
	public void close() {
	}

	@Override
	public void move() {
	}

}
