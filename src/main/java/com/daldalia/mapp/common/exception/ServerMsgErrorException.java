package com.daldalia.mapp.common.exception;

/**
 * The server answered with an error message in its data.
 */
public class ServerMsgErrorException extends Exception {

	public ServerMsgErrorException(String message) {
		super(message);
	}
}
