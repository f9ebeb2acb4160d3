/*
 * Callback sent when an animation ends; Bomb uses it to clear its explosion.
 */
package com.ant.crazybombs.interfaces;

public interface IAnimationEndListener {
	public void OnEndAnimation();
}
