/*
 * Shows a full-screen message dialog whose text, background, button icons and button visibility
 * come from a per-type default table, optionally overridden by caller text. Companion.newInstance
 * looks up the type's defaults, resolves each message to either a literal string or a string
 * resource id (-1 when absent), and packs everything into the fragment's argument Bundle.
 * onCreateView later reads that Bundle back to fill the inflated layout, make some types
 * non-cancelable and choose between a progress spinner and the button row. Button clicks are
 * forwarded to the hosting activity through DialogFragmentResponse, together with the action
 * strings stored at creation.
 */
package com.alnolin.moviemaker.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolin.moviemaker.thelegomovie2.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FullScreenDialog extends DialogFragment {
	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them;
	 * renaming a key on one side alone breaks the handoff.
	 */
	private static final String MESSAGE_KEY = "message";
	private static final String MESSAGE_ID_KEY = "messageid";
	private static final String SUBMESSAGE_KEY = "submessage";
	private static final String SUBMESSAGE_ID_KEY = "submessageid";
	private static final String ACTION_YES_KEY = "action_yes";
	private static final String ACTION_NO_KEY = "action_no";
	private static final String TYPE_KEY = "type";
	private static final String POS_VISIBILITY_KEY = "positive_visibility";
	private static final String NEG_VISIBILITY_KEY = "negative_visibility";
	private static final String POS_ICON_KEY = "positive_icon";
	private static final String NEG_ICON_KEY = "negative_icon";
	private static final String BACKGROUND_KEY = "background";
	private static final String DISMISS_POSITIVE_KEY = "dismissPositive";

	/**
	 * Single shared holder for the factory method, built through the marker constructor with a
	 * null argument.
	 */
	public static final Companion Companion = new Companion(null);

	// Default texts, background and button setup for each dialog type
	private final static HashMap<DialogType, DialogData> dialogsMap = new HashMap<>();

	private TextView tvMessage;
	private TextView tvSubMessage;

	static {
		// GENERIC has no default texts, background or icons, so its content comes from the
		// caller's strings and the layout's own defaults.
		dialogsMap.put(DialogType.GENERIC, new DialogData(null, null, null, null, 0, null, 0, null));
		dialogsMap.put(DialogType.DELETE_MOVIE, new DialogData(R.string.sure_delete, null, R.drawable.bg_delete_movie, null, 0, R.drawable.ic_green_check, 0, R.drawable.ic_white_close));
		dialogsMap.put(DialogType.DONE_MOVIE, new DialogData(R.string.done_movie_dialog_title, null, R.drawable.bg_done_movie, null, 0, R.drawable.ic_green_check, 0, R.drawable.ic_white_close));
		dialogsMap.put(DialogType.BACK_TO_CLIPS, new DialogData(R.string.back_to_clips, R.string.effects_removed, R.drawable.bg_back_clips, null, 0, R.drawable.ic_green_check, 0, R.drawable.ic_white_close));
		dialogsMap.put(DialogType.PROGRESS_NO_CANCEL, new DialogData(R.string.making_movie, R.string.dont_close, R.drawable.bg_cosmos, null, 8, null, 8, null));
		dialogsMap.put(DialogType.KILLSWITCH, new DialogData(null, null, R.drawable.bg_killswitch, null, 8, null, 8, null));
		dialogsMap.put(DialogType.UPLOAD_CONTENT, new DialogData(R.string.content_moderation_title, R.string.content_moderation_message, R.drawable.bk_waiting_moderation, null, 0, R.drawable.ic_green_check, 8, null));
		dialogsMap.put(DialogType.ERROR, new DialogData(R.string.info_error, null, R.drawable.bk_error, null, 0, R.drawable.ic_green_check, 8, R.drawable.ic_white_close));
		dialogsMap.put(DialogType.CAMERA_PERM_REQUIRED, new DialogData(R.string.camera_required, null, R.drawable.bk_error, null, 8, null, 8, null));
	}

	/**
	 * Builds the dialog entirely from the arguments Bundle; when there are no arguments, as when
	 * newInstance found no table entry for the type, the inflated layout is returned unfilled.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.df_custom_dialog, container, false);
		tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		tvSubMessage = (TextView) view.findViewById(R.id.tvSubMessage);
		final Bundle args = getArguments();
		if (args != null) {
			// A missing type key falls back to GENERIC, while a stored name matching no DialogType
			// makes valueOf throw. Killswitch, progress and camera-permission dialogs cannot be
			// dismissed with back or an outside touch.
			if (DialogType.valueOf(args.getString(TYPE_KEY, DialogType.GENERIC.name())) == DialogType.KILLSWITCH) {
				setCancelable(false);
			} else if (DialogType.valueOf(args.getString(TYPE_KEY, DialogType.GENERIC.name())) == DialogType.PROGRESS_NO_CANCEL){
				setCancelable(false);
			} else if (DialogType.valueOf(args.getString(TYPE_KEY, DialogType.GENERIC.name())) == DialogType.CAMERA_PERM_REQUIRED) {
				setCancelable(false);
			}

			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialogProgress);
			// Tints the spinner white so it shows against the dark backgrounds.
			progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			final LinearLayout buttons = (LinearLayout) view.findViewById(R.id.dialogButtons);
			// Only the progress type shows the spinner, and it hides both buttons, so the user
			// cannot close that dialog from its own UI.
			if (DialogType.valueOf(args.getString(TYPE_KEY, DialogType.GENERIC.name())) == DialogType.PROGRESS_NO_CANCEL) {
				progressBar.setVisibility(View.VISIBLE);
				buttons.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.GONE);
				buttons.setVisibility(View.VISIBLE);
			}
			// A literal message wins over a resource id, and an id of -1 yields an empty string.
			// For DELETE_MOVIE created with an empty message, the text comes from
			// R.string.sure_delete.
			tvMessage.setText(args.containsKey(MESSAGE_KEY) ? args.getString(MESSAGE_KEY) :
					args.getInt(MESSAGE_ID_KEY) != -1 ? getString(args.getInt(MESSAGE_ID_KEY)) : "");
			final String submessage = args.containsKey(SUBMESSAGE_KEY) ? args.getString(SUBMESSAGE_KEY) :
					args.getInt(SUBMESSAGE_ID_KEY) != -1 ? getString(args.getInt(SUBMESSAGE_ID_KEY)) : "";
			// An empty sub message hides its TextView rather than leaving a blank line.
			if (submessage != null && !submessage.isEmpty()) {
				tvSubMessage.setText(submessage);
			} else {
				tvSubMessage.setVisibility(View.GONE);
			}
			ImageButton btn = (ImageButton) view.findViewById(R.id.btnPositive);
			// The stored int goes straight to setVisibility, so it must be one of the View
			// visibility constants.
			btn.setVisibility(args.getInt(POS_VISIBILITY_KEY));
			// Without an icon key the button keeps the image set in the layout.
			if (args.containsKey(POS_ICON_KEY))
				btn.setImageResource(args.getInt(POS_ICON_KEY));
			// Read once and captured by the listener, so positive clicks dismiss only when
			// newInstance was given true; the negative button always dismisses.
			final boolean dismissOnPositive = args.getBoolean(DISMISS_POSITIVE_KEY);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The activity that showed the dialog must implement DialogFragmentResponse, or
					// this cast throws. Once detached, only dismissal happens.
					final DialogFragmentResponse listener = (DialogFragmentResponse) getActivity();
					if (listener != null) {
						listener.onPositiveButtonClicked(args.getString(ACTION_YES_KEY, ""));
					}
					if (dismissOnPositive) {
						dismiss();
					}
				}
			});
			btn = (ImageButton) view.findViewById(R.id.btnNegative);
			btn.setVisibility(args.getInt(NEG_VISIBILITY_KEY));
			if (args.containsKey(NEG_ICON_KEY))
				btn.setImageResource(args.getInt(NEG_ICON_KEY));
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final DialogFragmentResponse listener = (DialogFragmentResponse) getActivity();
					if (listener != null) {
						// The action tag given to newInstance is passed back, or an empty string
						// when it is absent.
						listener.onNegativeButtonClicked(args.getString(ACTION_NO_KEY, ""));
					}
					dismiss();
				}
			});
			// Types without a default background keep the layout's image.
			if (args.containsKey(BACKGROUND_KEY)) {
				final ImageView imageView = (ImageView) view.findViewById(R.id.dialogBackground);
				imageView.setImageResource(args.getInt(BACKGROUND_KEY));
			}
		}
		return view;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is STYLE_NORMAL; the custom theme supplies the full-screen look.
		setStyle(0, R.style.FullScreenDialogStyle);
	}

	/**
	 * Returns the shared table itself, so changes made through it affect every dialog created
	 * afterwards.
	 */
	public static HashMap<DialogType, DialogData> getDialogsMap() {
		return dialogsMap;
	}

	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	private HashMap viewCache;

	/**
	 * The dialog window exists by onStart, so its size can be forced to fill the screen in both
	 * directions here.
	 */
	@Override
	public void onStart() {
		super.onStart();
		final Dialog dlg = getDialog();
		if (dlg != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			dlg.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	/**
	 * Cancellation is not reported to the activity.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Must be implemented by the activity that shows the dialog; each method receives the matching
	 * action string stored at creation.
	 */
	public interface DialogFragmentResponse {
		public void onPositiveButtonClicked(@NonNull final String actionYes);
		public void onNegativeButtonClicked(@NonNull final String actionNo);
	}

	public static final class Companion {

		/**
		 * An empty message or subMessage selects the type's default string id, stored as -1 when
		 * the type has none. If the type has no table entry, no arguments are set and the dialog
		 * shows only the bare layout.
		 */
		@NotNull
		public final FullScreenDialog newInstance(@NotNull String message, @NotNull String subMessage, @NotNull String actionYes, @NotNull String actionNo, @NotNull DialogType type, boolean dismissOnPositive) {
			FullScreenDialog fragment = new FullScreenDialog();
			final Bundle args = new Bundle();
			final DialogData data = FullScreenDialog.getDialogsMap().get(type);
			if (data != null) {
				if (!Intrinsics.areEqual(message, "")) {
					args.putString(MESSAGE_KEY, message);
				} else {
					final Integer msg = data.getMessageId();
					args.putInt(MESSAGE_ID_KEY, msg != null ? msg : -1);
				}
				if (!Intrinsics.areEqual(subMessage, "")) {
					args.putString(SUBMESSAGE_KEY, subMessage);
				} else {
					final Integer submsg = data.getSubMessageId();
					args.putInt(SUBMESSAGE_ID_KEY, submsg != null ? submsg : -1);
				}
				args.putString(ACTION_YES_KEY, actionYes);
				args.putString(ACTION_NO_KEY, actionNo);
				args.putString(TYPE_KEY, type.name());
				args.putInt(POS_VISIBILITY_KEY, data.getPositiveVisibility());

				// Icons and background are stored only when present, which is what the containsKey
				// checks in onCreateView rely on.
				if (data.getPositiveIcon() != null) {
					args.putInt(POS_ICON_KEY, data.getPositiveIcon());
				}
				args.putInt(NEG_VISIBILITY_KEY, data.getNegativeVisibility());
				if (data.getNegativeIcon() != null) {
					args.putInt(NEG_ICON_KEY, data.getNegativeIcon());
				}
				if (data.getBackground() != null) {
					args.putInt(BACKGROUND_KEY, data.getBackground());
				}
				args.putBoolean(DISMISS_POSITIVE_KEY, dismissOnPositive);
				fragment.setArguments(args);
			}
			return fragment;
		}

		private Companion() {
		}

		/**
		 * Delegates to the private constructor; the marker argument is ignored.
		 */
		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
