/*
 * Checked exception for application errors that carries only a message.
 */
package com.jalrarix.wcomp.model;

public class WException extends Exception {

	public WException(String msg) {
		super(msg);
	}

}
