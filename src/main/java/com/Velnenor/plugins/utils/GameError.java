/*
 * An unchecked exception that carries only a message.
 */
package com.Velnenor.plugins.utils;

public class GameError extends RuntimeException {
	public GameError(String msg) {
		super(msg);
	}
}
