package com.pi.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.pi.SetEffect;

/**
 * Signs in or out of Facebook on a click, shows which a click will do, and saves or clears the
 * session through SessionStore.
 */
public class LoginButton extends Button {

	private Facebook mFb;
	private Activity mActivity;
	private Handler mHandler;
	private final SessionListener mSessionListener = new SessionListener();

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, Facebook fb) {
		mActivity = activity;
		mFb = fb;
		mHandler = new Handler();
		showState();
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mFb.isSessionValid()) {
					SessionEvents.onLogoutBegin();
					new AsyncFacebookRunner(mFb).logout(getContext(), new LogoutRequestListener());
				} else
					mFb.authorize(mActivity, new SetEffect.LoginDialogListener());
			}
		});
		SessionEvents.addAuthListener(mSessionListener);
		SessionEvents.addLogoutListener(mSessionListener);
	}

	private void showState() {
		setText(mFb.isSessionValid() ? "Log out" : "Log in");
	}

	/**
	 * The logout answers on a background thread; its end is told on the UI thread.
	 */
	private class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, Object state) {
			mHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}

	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		public void onAuthSucceed() {
			SessionStore.save(mFb, getContext());
			showState();
		}

		public void onAuthFail(String error) {
		}

		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
			SessionStore.clear(getContext());
			showState();
		}
	}
}
