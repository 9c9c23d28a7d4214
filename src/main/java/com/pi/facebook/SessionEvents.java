/*
 * Holds process-wide static lists of sign-in and sign-out listeners and calls each one, in the
 * order it was added, when an event is reported. Listeners are never removed, and adding one twice
 * means it is called twice.
 */
package com.pi.facebook;

import java.util.ArrayList;

/**
 * Keeps the listeners of sign-in and sign-out and tells them what happened.
 */
public class SessionEvents {

	private static final ArrayList<AuthListener> mAuthListeners = new ArrayList<AuthListener>();
	private static final ArrayList<LogoutListener> mLogoutListeners = new ArrayList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		// Looping over a copy lets a listener register another listener during the call without
		// breaking the iteration; one added this way is only told of later events.
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners))
			listener.onAuthSucceed();
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new ArrayList<AuthListener>(mAuthListeners))
			listener.onAuthFail(error);
	}

	public static void onLogoutBegin() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(mLogoutListeners))
			listener.onLogoutBegin();
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(mLogoutListeners))
			listener.onLogoutFinish();
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}
}
