package com.downjoy;

/**
 * Stand-in for the Downjoy SDK's error: a code (100 login cancelled, 103 payment not made) and its
 * message.
 */
public class DownjoyError {
	private final int code;
	private final String message;

	public DownjoyError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getMErrorCode() {
		return code;
	}

	public String getMErrorMessage() {
		return message;
	}
}
