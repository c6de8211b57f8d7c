/*
 * Each test writes JSON records to a temporary file and starts MarkerServer on them. It then
 * builds SeeAllMarkerActivity under Robolectric and waits for the loading dialog to close before
 * reading the map fragment's view. That view's children are the marker ImageViews, followed by at
 * most one info window. waitFor polls a condition every 20 ms and idles the main looper between
 * polls, so work posted back to the main thread can run. The server is the only shared state, and
 * stopServer must stop it so that the next test can bind the same fixed port.
 */
package syrilio.rushhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import markerserver.MarkerServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Loading, showing and rating markers through the activity and JSONParser, against the marker server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkersTest {
	/**
	 * Gives each test a fresh folder that is deleted afterwards, so record files never carry over.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MarkerServer server;

	@After
	public void stopServer() {
		// The field is null when a test started no server or has already stopped one and cleared
		// the field, so stop is never called twice.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void loadPlacesOneMarkerPerRecordWithIconByStatus() throws Exception {
		ViewGroup map = startWith(record("1", "a.png", "1", "0"), record("2", "b.png", "2", "0"),
				record("3", "c.png", "3", "1"), record("4", "photo.png", "0", "0"));

		// The icon follows statusmeter: 1 gives heavy, 2 moderate, 3 standstill and 0 the camera
		// marker, as the four records show.
		int[] icons = { R.drawable.heavy, R.drawable.moderate, R.drawable.standstill, R.drawable.marker_camera };
		String[] titles = { "1/a.png", "2/b.png", "3/c.png", "4/photo.png" };
		String[] privacies = { "0", "0", "1", "0" };
		// There are exactly four children because no info window is open yet.
		assertEquals(4, map.getChildCount());
		for (int i = 0; i < 4; i++) {
			ImageView view = (ImageView) map.getChildAt(i);
			Marker marker = (Marker) view.getTag();
			assertEquals(titles[i], marker.getTitle());
			// The snippet is point/ratercounter/publicprivate/name, so record 1 gives 10/4/0
			// followed by its name.
			assertEquals("10/4/" + privacies[i] + "/Rahim", marker.getSnippet());
			assertEquals(icons[i], shadowOf(view.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void noMarkersOrNoServerPlacesNone() throws Exception {
		assertEquals(0, startWith().getChildCount());
		// With the server stopped, the second activity's request fails, and the loading dialog
		// must still close and leave no markers.
		server.stop();
		server = null;

		assertEquals(0, startActivity().getChildCount());
	}

	@Test
	public void tapOnMarkerShowsInfoWindowWithBadge() throws Exception {
		ViewGroup map = startWith(record("1", "a.png", "1", "0"));

		// The tap adds the info window as child 1, after the only marker.
		map.getChildAt(0).performClick();

		final ImageView badge = (ImageView) map.getChildAt(1).findViewById(R.id.badge);
		// The badge is polled because it changes to a 64-pixel-wide bitmap only once the image has
		// loaded; before that it shows the loading drawable.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth() == 64;
			}
		});
	}

	@Test
	public void tapOnInfoWindowShowsDetailsOrToast() throws Exception {
		// The records cover a public photo, a private photo, an empty image, and a record with no
		// name and ratercounter 0.
		ViewGroup map = startWith(record("1", "photo.png", "0", "0"), record("2", "photo.png", "0", "1"),
				record("3", "", "0", "0"),
				// no name, rated by nobody yet
				record("4", "photo.png", "0", "0").replace("Rahim", "").replace("\"4\"}", "\"0\"}"));

		AlertDialog details = openDetails(map, 0);
		// 2.5 is point over ratercounter: 10 / 4.
		assertEquals("2.5", ((TextView) details.findViewById(R.id.tvSnippet)).getText().toString());
		assertEquals("Rahim", ((TextView) details.findViewById(R.id.privacy)).getText().toString());
		details = openDetails(map, 1);
		// publicprivate 1 shows Anonymous in place of the name.
		assertEquals("Anonymous", ((TextView) details.findViewById(R.id.privacy)).getText().toString());
		// An empty image opens no dialog: the latest alert dialog is still the previous one, and a
		// toast is shown instead.
		assertEquals(details, openDetails(map, 2));
		assertEquals("cant show detail", ShadowToast.getTextOfLatestToast());
		details = openDetails(map, 3);
		// 10 points over 0 raters must show 0.0, not the Infinity that a plain double division
		// would give.
		assertEquals("0.0", ((TextView) details.findViewById(R.id.tvSnippet)).getText().toString());
		// An empty name stays empty rather than becoming Anonymous, because publicprivate is 0.
		assertEquals("", ((TextView) details.findViewById(R.id.privacy)).getText().toString());
	}

	@Test
	public void rateItAddsTheStarsToTheRecord() throws Exception {
		ViewGroup map = startWith(record("1", "photo.png", "0", "0"));
		AlertDialog details = openDetails(map, 0);

		((RatingBar) details.findViewById(R.id.ratingBar1)).setRating(4);
		details.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the messages that the click queued on the main looper run before the latest dialog
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog saving = ShadowDialog.getLatestDialog();
		// Unlike the loading dialog, the saving dialog can be cancelled.
		assertTrue(shadowOf(saving).isCancelable());
		waitUntilClosed(saving);
		// server.markers is the array the handler changed, so the rating is checked in server
		// memory: point 10 + 4 = 14 and ratercounter 4 + 1 = 5.
		JSONObject record = server.markers.getJSONObject(0);
		assertEquals(14, record.getDouble("point"), 0);
		assertEquals(5, record.getInt("ratercounter"));
	}

	/**
	 * Every value is a JSON string and ratercounter comes last, which is what lets a test change
	 * only it by replacing "4"}.
	 */
	private static String record(String id, String image, String statusmeter, String publicprivate) {
		return "{\"id\":\"" + id + "\",\"name\":\"Rahim\",\"latitude\":\"23.8\",\"longitude\":\"90.4\","
				+ "\"image\":\"" + image + "\",\"publicprivate\":\"" + publicprivate + "\",\"statusmeter\":\""
				+ statusmeter + "\",\"point\":\"10\",\"ratercounter\":\"4\"}";
	}

	/** Starts the server with these records and the screen, and returns the map's view once loaded. */
	private ViewGroup startWith(String... records) throws Exception {
		File file = folder.newFile();
		// The records are joined into one JSON array, the form MarkerServer parses.
		Files.write(file.toPath(), ("[" + TextUtils.join(",", records) + "]").getBytes("UTF-8"));
		server = new MarkerServer(file);
		return startActivity();
	}

	private static ViewGroup startActivity() throws Exception {
		// setup runs the activity through create, start and resume, which starts the marker load.
		SeeAllMarkerActivity activity = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup().get();
		// Once the loading dialog has closed, the map's children are final and can be counted.
		waitUntilClosed(ShadowDialog.getLatestDialog());
		return (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.map).getView();
	}

	/** Taps the marker, then its info window, and returns the latest dialog. */
	private static AlertDialog openDetails(ViewGroup map, int index) {
		map.getChildAt(index).performClick();
		// The info window is always the map's last child, because the map adds it after the
		// markers when the marker tap shows it.
		map.getChildAt(map.getChildCount() - 1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void waitUntilClosed(final Dialog dialog) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives the condition ten seconds, and the assert inside the loop fails with "timed out"
		// after that.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
