package com.daldalia.mapp.common.exception;

/**
 * The server answered with a non-zero error code.
 */
public class ServerStatusErrorException extends Exception {

	public ServerStatusErrorException(int errorCode, String message) {
		super(errorCode + ": " + message);
	}
}
