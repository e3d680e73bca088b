/*
 * Turns storage authentication failures into recovery steps: a Dropbox unlink starts Dropbox auth,
 * a recoverable Google auth error hands its recovery intent to DriveFile, and a NoAccountException
 * either reuses the account name saved in the "storage" preferences or asks the user to pick a
 * Google account. Subclasses only supply the Activity. Once an account is selected, the optional
 * retry callback runs. An exception matching no branch, including one whose backend flag is off,
 * is rethrown unchanged.
 */
package app.storage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.util.ArrayUtils;
import app.util.Mapper;
import lah.app.BaseDialog;
import lah.errors.ErrorHandler;

import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

public abstract class AuthErrorHandler implements ErrorHandler {

	protected abstract Activity getActivity();
	
	@Override
	public void handle(Exception e, final Runnable retry) {
		Activity activity = getActivity();
		// A branch applies only when its backend flag from CloudSyncService is set; otherwise the
		// exception falls through to the rethrow at the end.
		if (CloudSyncService.dropboxEnabled && e instanceof DropboxUnlinkedException)
			DropboxPath.startAuth(activity);
		else if (CloudSyncService.gdriveEnabled && 
				(e instanceof UserRecoverableAuthException || e instanceof UserRecoverableAuthIOException)) {
			// The recovery intent is read through whichever of the two recoverable exception types
			// matched the instanceof test.
			DriveFile.startAuth(activity, e instanceof UserRecoverableAuthException 
					? ((UserRecoverableAuthException) e).getIntent() 
					: ((UserRecoverableAuthIOException) e).getIntent());
		}
		else if (CloudSyncService.gdriveEnabled && e instanceof NoAccountException) {
			SharedPreferences prefs = FileSelectionDialog.getPrefs(activity);
			String accountName = prefs.getString("google_account_name", null);
			if (accountName != null) {
				DriveFile.selectAccount(activity, accountName);
				if (retry != null)
					retry.run();
			} else {
				AccountManager accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
				// With no saved name, the picker offers every "com.google" account; a null or
				// empty result shows a toast and does not run retry.
				Account[] accounts = accountManager.getAccountsByType("com.google");
				if (accounts != null && accounts.length > 0) {
					BaseDialog accountSelectDialog = new BaseDialog(activity, 0, LayoutIds.dialog_list_select) {
						@Override
						protected void onConfirmed(BaseDialog dialog) {
							// getItemAtPosition returns null for an invalid position, so
							// confirming with no row checked selects nothing and skips retry.
							String name = (String) dialog.listView.getItemAtPosition(dialog.listView.getCheckedItemPosition());
							if (name != null) {
								DriveFile.selectAccount(AuthErrorHandler.this.getActivity(), name);
								if (retry != null)
									retry.run();
							}
						}
					};
					accountSelectDialog.setTitle("Choose Google account");
					// Maps each Account to its name in a new array of equal length, so list row i
					// shows accounts[i].name.
					String[] accountNames = (String[]) ArrayUtils.mapInto(accounts, new Mapper() {
						@Override
						public String apply(Object obj) {
							return ((Account) obj).name;
						}
					}, new String[accounts.length]);
					accountSelectDialog.setSingleChoiceItems(ViewIds.selection_listview, accountNames);
					accountSelectDialog.show();
				} else
					Toast.makeText(activity, "You have no Google account or the app cannot access them!", Toast.LENGTH_SHORT).show();
			}
		} else
			throw AuthErrorHandler.<RuntimeException>sneakyThrow(e);
	}
	
	// rethrows the given exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception, checked or not,
		// propagates unwrapped; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
	
}
