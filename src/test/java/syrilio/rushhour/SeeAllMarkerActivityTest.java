/*
 * Checks SeeAllMarkerActivity without starting a marker server. It covers the activity's starting
 * dialog, hidden controls and default camera, the back button, and the camera kept across
 * instances through MapstateManager. It also calls the public methods directly. The tests read the
 * activity's mMap and marker fields, so those fields must stay visible to this package.
 */
package syrilio.rushhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeeAllMarkerActivityTest {

	@Test
	public void opensWithLoadingDialogHiddenControlsAndDefaultCamera() {
		SeeAllMarkerActivity activity = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup().get();

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The loading dialog's message is checked exactly, and the dialog can't be cancelled,
		// unlike the saving dialog.
		assertEquals("Loading. Please wait...", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.settingsbutton).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.sharebutton).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.button1).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.destination).getVisibility());
		assertFalse(activity.getActionBar().isShowing());
		// The default camera holds only because Robolectric gives each test fresh
		// SharedPreferences, so the camera saved in the next test never carries over.
		CameraPosition camera = activity.mMap.getCameraPosition();
		assertEquals(23.863438, camera.target.latitude, 0);
		assertEquals(90.392402, camera.target.longitude, 0);
		assertEquals(10, camera.zoom, 0);
	}

	@Test
	public void backButtonFinishes() {
		SeeAllMarkerActivity activity = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup().get();

		activity.findViewById(R.id.backbutton).performClick();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void stopSavesTheCameraAndTheNextScreenResumesThere() {
		ActivityController<SeeAllMarkerActivity> controller = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup();
		controller.get().mMap.moveCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(new LatLng(1.5, 2.5), 7, 30, 45)));
		// Pausing and then stopping is what saves the camera; the activity built afterwards reads
		// it back during setup.
		controller.pause().stop();

		CameraPosition camera = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup().get()
				.mMap.getCameraPosition();

		// All five values survive the round trip, and latitude and longitude come back exactly
		// because they are stored as strings.
		assertEquals(1.5, camera.target.latitude, 0);
		assertEquals(2.5, camera.target.longitude, 0);
		assertEquals(7, camera.zoom, 0);
		assertEquals(30, camera.tilt, 0);
		assertEquals(45, camera.bearing, 0);
	}

	@Test
	public void publicCalls() {
		SeeAllMarkerActivity activity = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup().get();
		ViewGroup map = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.map).getView();

		// The stubbed Play services always report SUCCESS, so this is true.
		assertTrue(activity.servicesOK());

		// A second call replaces the first marker, so one child remains, and it is the view tagged
		// with the marker field.
		activity.setMarker("first", "", 1, 2);
		activity.setMarker("second", "snippet", 3, 4);
		assertEquals(1, map.getChildCount());
		assertSame(activity.marker, map.getChildAt(0).getTag());
		assertEquals("second", activity.marker.getTitle());

		// The double overload adds another marker without removing the first one. The marker is
		// draggable, which the Marker stub shows as long-clickable.
		activity.setMarker(5.0, 6.0);
		View added = map.getChildAt(1);
		assertEquals(5, ((Marker) added.getTag()).getPosition().latitude, 0);
		assertEquals(6, ((Marker) added.getTag()).getPosition().longitude, 0);
		assertTrue(added.isLongClickable());
		// The tap puts the info window at child 2, and no image is fetched for this marker, so its
		// badge keeps the loading drawable.
		added.performClick();
		ImageView badge = (ImageView) map.getChildAt(2).findViewById(R.id.badge);
		assertEquals(R.drawable.loading, shadowOf(badge.getDrawable()).getCreatedFromResId());

		// Only checks that a listener is now attached to ratingBar1 in the activity's layout.
		activity.addListenerOnRatingBar();
		assertNotNull(((RatingBar) activity.findViewById(R.id.ratingBar1)).getOnRatingBarChangeListener());
	}
}
