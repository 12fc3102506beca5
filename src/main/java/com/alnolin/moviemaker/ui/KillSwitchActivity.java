/*
 * Shows a blocking kill-switch screen. onCreate reads the message text from the app configuration
 * and opens a kill-switch dialog with it, and back presses do nothing. The static register method
 * sets up a local broadcast receiver, so a KILL_SWITCH_ACTION broadcast starts this activity
 * through the Companion's intent, which clears the existing task first. Views are looked up
 * through an id-to-view cache that is built on first use.
 */
package com.alnolin.moviemaker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.dialog.DialogType;
import com.alnolin.sdk.core.ConfigManager;
import com.alnolin.sdk.core.config.AppConfig;
import com.alnolin.sdk.core.util.MapUtils;

import java.util.HashMap;

public final class KillSwitchActivity extends BaseActivity {
	private HashMap viewCache;
	public static final KillSwitchActivity.Companion Companion = new KillSwitchActivity.Companion();

	@Override
	public void injectDependencies() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig legoCoreConfiguration = ConfigManager.getConfig();
		// The four keys form the path into the nested configuration map, and the empty string is
		// passed as the fallback text.
		String killSwitchText = MapUtils.getStringOrDefault(legoCoreConfiguration.getConfiguration(), "", new String[] {"commonconfigurations", "appdialogue", "customvalues", "killswitchtext"});
		BaseActivity.showDialog$default(this, DialogType.KILLSWITCH, killSwitchText, null, null, null, false, 60, null);
	}

	@Override
	public void track() {
	}

	@Override
	public void setUpPresenter() {
	}

	// Back navigation is disabled on this screen.
	@Override
	public void onBackPressed() {
	}

	@Override
	public View findCachedViewById(int viewId) {
		// The cache map is created on the first lookup, not at construction.
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(Integer.valueOf(viewId));
		// On a miss this calls findViewById and stores the result. A null result is stored too,
		// and since a stored null reads back as a miss, that id is looked up again on the next
		// call.
		if(view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(Integer.valueOf(viewId), view);
		}

		return view;
	}

	/**
	 * From now on, the config's kill-switch broadcast (see UpdateEnforcer) opens this screen over
	 * whichever screen is up.
	 */
	public static void register(Context context) {
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// The intent is started from the receiver's context, not from an activity, which
				// is why the Companion's intent carries FLAG_ACTIVITY_NEW_TASK.
				receiverContext.startActivity(Companion.getStartIntent(receiverContext));
			}
		}, new IntentFilter("KILL_SWITCH_ACTION"));
	}

	public static final class Companion {
		private Companion() {
		}

		public final Intent getStartIntent(Context context) {
			Intent intent = new Intent(context, KillSwitchActivity.class);
			// NEW_TASK lets a non-activity context start the screen. CLEAR_TASK removes every
			// activity already in the task, so back navigation cannot return to them.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			return intent;
		}
	}
}
