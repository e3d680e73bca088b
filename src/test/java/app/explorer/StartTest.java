package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.Host;
import lorvilix.resources.ViewIdRes;

/** The README's start: the editor screen opens, and its picture is written to a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/**
	 * Starts the app as Host does and checks the editor's views: the document EditText, the
	 * outline list, an ad view as the ad area's first child, and the Open and Save labels. It then
	 * draws the whole window into a bitmap and writes it as PNG to the path in the screenshot
	 * property, or to target/start.png.
	 */
	@Test
	public void startShowsTheEditorScreen() throws Exception {
		LaTeXEditingActivity activity = Host.start();
		assertTrue(activity.findViewById(ViewIdRes.document_area) instanceof EditText);
		assertTrue(activity.findViewById(ViewIdRes.outline_listview) instanceof ListView);
		assertTrue(((ViewGroup) activity.findViewById(ViewIdRes.advertisements_area)).getChildAt(0) instanceof AdView);
		assertEquals("Open", ((Button) activity.findViewById(ViewIdRes.btn_open)).getText().toString());
		assertEquals("Save", ((Button) activity.findViewById(ViewIdRes.btn_save)).getText().toString());

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the window's laid-out size, and the class's native graphics mode makes
		// drawing into it produce real pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File(System.getProperty("screenshot", "target/start.png"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A non-empty file shows that the PNG was written.
		assertTrue(file.length() > 0);
	}
}
