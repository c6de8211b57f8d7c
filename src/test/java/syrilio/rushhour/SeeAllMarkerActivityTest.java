package syrilio.rushhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeeAllMarkerActivityTest {

	@Test
	public void opensWithLoadingDialogHiddenControlsAndDefaultCamera() {
		SeeAllMarkerActivity activity = Robolectric.buildActivity(SeeAllMarkerActivity.class).setup().get();

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading. Please wait...", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.settingsbutton).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.sharebutton).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.button1).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.destination).getVisibility());
		assertFalse(activity.getActionBar().isShowing());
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
}
