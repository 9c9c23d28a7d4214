/*
 * Stand-in for Facebook's error of a refused request (see Facebook.java).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
