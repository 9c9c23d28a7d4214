/*
 * Stand-in for Facebook's error of a failed sign-in dialog (see Facebook.java); the stand-in's
 * sign-in never fails, so nothing raises it.
 */
package com.facebook.android;

public class DialogError extends Throwable {
}
