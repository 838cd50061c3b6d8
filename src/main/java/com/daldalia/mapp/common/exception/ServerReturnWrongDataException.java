package com.daldalia.mapp.common.exception;

/**
 * The server answered with data that could not be read.
 */
public class ServerReturnWrongDataException extends Exception {

	public ServerReturnWrongDataException(String message) {
		super(message);
	}
}
