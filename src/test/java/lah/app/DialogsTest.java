/*
 * Shows the dialog library in a plain Robolectric activity, rebuilt before each test. A BaseDialog
 * built from dialog_list_select closes on done or cancel, calling onConfirmed or onCancelled, and
 * switches its list between single and multiple choice. TextInputDialog shows a hint and returns
 * the typed text. ProgressDialogFragment hides or shows its lines and sets progress text, error
 * and warning messages.
 */
package lah.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lah.R;

/** The dialog library shown in an activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void layoutButtonsAndChoiceLists() {
		final List<String> calls = new ArrayList<String>();
		BaseDialog dialog = new BaseDialog(activity, 0, R.layout.dialog_list_select) {
			protected void onConfirmed(BaseDialog d) {
				calls.add("confirmed");
			}

			protected void onCancelled(BaseDialog d) {
				calls.add("cancelled");
			}
		};
		// Each button click is expected to dismiss the dialog, so it is shown again before the
		// second click.
		dialog.show();
		dialog.contentView.findViewById(R.id.btn_done).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		dialog.contentView.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// The list checks both the order and that each button triggered its own hook exactly once.
		assertEquals(List.of("confirmed", "cancelled"), calls);

		dialog.setSingleChoiceItems(R.id.selection_listview, new String[] {"a", "b"});
		assertEquals(AbsListView.CHOICE_MODE_SINGLE, dialog.getListView().getChoiceMode());
		assertEquals(2, dialog.getListView().getCount());
		// The same list view switches from single to multiple choice; the boolean array gives each
		// row's checked state by index.
		dialog.setMultiChoiceItems(R.id.selection_listview, new String[] {"a", "b", "c"},
				new boolean[] {true, false, true});
		assertEquals(AbsListView.CHOICE_MODE_MULTIPLE, dialog.getListView().getChoiceMode());
		assertTrue(dialog.getListView().isItemChecked(0));
		assertFalse(dialog.getListView().isItemChecked(1));
		assertTrue(dialog.getListView().isItemChecked(2));
	}

	@Test
	public void textInputShowsHintAndReturnsWhatWasTyped() {
		TextInputDialog dialog = new TextInputDialog(activity, 0);
		dialog.setHint("File name");
		dialog.show();
		assertEquals("File name", ((TextView) dialog.findViewById(R.id.input_hint)).getText().toString());
		((EditText) dialog.findViewById(R.id.input_edittext)).setText("main.tex");
		assertEquals("main.tex", dialog.getInputText());
	}

	@Test
	public void progressLinesAndMessages() {
		ProgressDialogFragment progress = new ProgressDialogFragment();
		progress.setTitle("Compiling");
		progress.show(activity.getFragmentManager(), "progress");
		// The fragment has a view only after its transaction runs on the main looper, so the
		// looper is idled before getView.
		shadowOf(Looper.getMainLooper()).idle();
		View view = progress.getView();
		TextView mainTitle = (TextView) view.findViewById(R.id.main_operation_title_textview);

		// Progress 0 of 1 leaves the main title hidden, while 3 of 10 shows it with the text
		// "3/10".
		progress.setProgress(0, 1);
		assertEquals(View.GONE, mainTitle.getVisibility());
		progress.setProgress(3, 10);
		assertEquals(View.VISIBLE, mainTitle.getVisibility());
		assertEquals("Compiling", mainTitle.getText().toString());
		assertEquals("3/10", ((TextView) view.findViewById(R.id.main_operation_progress_textview)).getText().toString());
		// A negative last argument makes the sub bar indeterminate, while the middle number still
		// appears as the sub progress text.
		progress.setMessage("file 3", 3, -1);
		assertEquals("3", ((TextView) view.findViewById(R.id.sub_operation_progress_textview)).getText().toString());
		assertTrue(((ProgressBar) view.findViewById(R.id.sub_operation_progress_bar)).isIndeterminate());

		TextView message = (TextView) view.findViewById(R.id.message_textview);
		progress.showError("Failed");
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("Failed", message.getText().toString());
		// Error and warning both set a left compound drawable beside the text.
		assertNotNull(message.getCompoundDrawables()[0]);
		progress.showWarning("Careful");
		assertEquals("Careful", message.getText().toString());
		assertNotNull(message.getCompoundDrawables()[0]);
	}
}
