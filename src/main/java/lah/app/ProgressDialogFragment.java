/*
 * Shows a two-row progress dialog: a main row (title, bar, count), a sub row (message, bar,
 * count), and a message line for errors or warnings. Setters store values in fields and call
 * refreshViews, which writes them into the views through updateProgressViews. Every view there is
 * null-checked, so setters may run before onCreateView, and onCreateView applies the stored
 * values. A negative max makes a bar indeterminate, and a main max of 0 or 1 hides the main row.
 * showError and showWarning use messageView directly, so they need the view to exist.
 */
package lah.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import lah.R;

public class ProgressDialogFragment extends DialogFragment {
	private int maxProgress, progress;
	private String title;
	private int subMax, subProgress;
	public CharSequence message;
	private TextView messageView;
	private TextView mainTitle, mainProgressText, subTitle, subProgressText;
	private ProgressBar mainProgressBar, subProgressBar;
	private int dismissCount = 0;

	public static void updateProgressViews(TextView titleView,
			CharSequence message, ProgressBar progressBar,
			TextView progressText, int progress, int max) {
		if (titleView != null) {
			titleView.setText(message);
		}

		// A negative max means no known total: the bar goes indeterminate and the text shows only
		// the count. For example, progress 3 with max -1 shows "3", while max 10 shows "3/10".
		boolean indeterminate = max < 0;
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
			if (!indeterminate) {
				progressBar.setMax(max);
				progressBar.setProgress(progress);
			}
		}
		if (progressText != null) {
			progressText.setText(progress
					+ (indeterminate ? "" : ("/" + max)));
		}
	}

	public static void hideViews(View... views) {
		for (View v : views) {
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	public static void showViews(View... views) {
		for (View v : views) {
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides and shows the various views based on current messages and progress.
	 */
	public void refreshViews() {
		// With a main total of 0 or 1 the main row is hidden and only the sub row shows. Negative
		// totals fall to default and show the main row with an indeterminate bar.
		switch (maxProgress) {
		case 0:
		case 1:
			hideViews(mainTitle, mainProgressBar, mainProgressText);
			break;
		default:
			showViews(mainTitle, mainProgressBar, mainProgressText);
			updateProgressViews(mainTitle, title, mainProgressBar,
					mainProgressText, progress, maxProgress);
			break;
		}

		// The sub row is never hidden and is updated on every refresh.
		updateProgressViews(subTitle, message, subProgressBar,
				subProgressText, subProgress, subMax);
	}

	public void setProgress(int progress, int maxProgress) {
		this.maxProgress = maxProgress;
		this.progress = progress;
		refreshViews();
	}

	public void setMessage(CharSequence message, int subProgress, int subMax) {
		this.message = message;
		this.subProgress = subProgress;
		this.subMax = subMax;
		refreshViews();
	}

	/**
	 * This does not refresh. The main row picks up the title on the next refreshViews, and the
	 * dialog title only in onCreateDialog, so set it before the dialog is created.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * messageView is used without a null check, so this needs onCreateView to have run. A null
	 * message is ignored and the line keeps its earlier text.
	 */
	public void showError(String message) {
		if (message != null) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
			messageView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_error_red_24dp, 0, 0, 0);
		}
	}
	

	public void showWarning(String message) {
		if (message != null) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
			messageView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_warning_amber_24dp, 0, 0, 0);
		}
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(title);
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_multiple_operations_progress, container,
						false);
		mainTitle = (TextView) view.findViewById(R.id.main_operation_title_textview);
		mainProgressBar = (ProgressBar) view
				.findViewById(R.id.main_operation_progress_bar);
		mainProgressText = (TextView) view
				.findViewById(R.id.main_operation_progress_textview);
		subTitle = (TextView) view.findViewById(R.id.sub_operation_title_textview);
		subProgressBar = (ProgressBar) view
				.findViewById(R.id.sub_operation_progress_bar);
		subProgressText = (TextView) view
				.findViewById(R.id.sub_operation_progress_textview);
		messageView = (TextView) view.findViewById(R.id.message_textview);

		// Applies any progress and messages set before the views existed.
		refreshViews();

		return view;
	}

	public void onResume() {
		super.onResume();
	}
}
