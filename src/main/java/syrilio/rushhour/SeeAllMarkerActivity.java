/*
 * Fetches every traffic marker from a server, shows each one on a map, and lets the user open a
 * detail dialog for a photo marker and submit a rating for it. onCreate starts LoadAllProducts,
 * whose background step copies each JSON record into parallel arrays by index. Its UI-thread step
 * then adds one marker per record, packing "<id>/<image name>" into the title and "<points>/<rater
 * count>/<privacy>/<name>" into the snippet. An info-window click splits the title again and opens
 * showAlertDialogForPoint, whose Rate button runs InsertNewIdiom; that task reads the fields
 * receivedfbIDfrmMarker, receivedImageNameshowAlertDialog and rate, which the dialog set just
 * before. The camera position is saved in onStop and restored in onResume through MapstateManager.
 */
package syrilio.rushhour;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import syrilio.gps.GPSTracker;
import syrilio.json.JSONParser;

/**
 * Fields of this activity are shared between UI callbacks and the background steps of the two
 * AsyncTask inner classes, which communicate through them rather than through task parameters or
 * results.
 */
public class SeeAllMarkerActivity extends FragmentActivity {
	ImageButton SettingsButton;
	ImageButton ShareButton;
	ImageButton backbutton;
	EditText destination;
	Button searchButton;
	String id, videoId;
	String latitudeOnClick=null;
	String longituteOnClick=null;
	/**
	 * After an info-window click this holds the full title; showAlertDialogForPoint then
	 * overwrites it with only the id part, which InsertNewIdiom posts as fbid.
	 */
	private String receivedfbID, receivedfbIDfrmMarker;
	String name;
	String latitudePHP, longitudePHP;
	/**
	 * Set from the dialog's rating bar just before InsertNewIdiom starts, and read in that task's
	 * background step as rateVal.
	 */
	String imagename,rate,imagename1;
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
	public final String APP_TAG = "MyCustomApp";
	public String photoFileName = "photo.jpg";
	private static final float DEFAULTZOOM = 10;
	private RatingBar ratingBar;
	private Button btnSubmit;
	private ListView lstView;
	int i;
	 private HashMap<Marker, SeeAllMarkerActivity> mMarkersHashMap;
	ArrayList<HashMap<String, String>> productsList;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	Double Latitude;
	Double Longitude;
	public String check = "zero";
	LatLng ll;
	Bitmap bp;
	String str;
	/**
	 * Keyed by Marker.getId(), with the image URL to show in that marker's info window as the
	 * value; filled as markers are added in LoadAllProducts.onPostExecute and read in
	 * getInfoWindow.
	 */
	private Hashtable<String, String> markers;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String ratingPointfromPHP, raterCounterfromPHP,
	statusmeterfromPHP, receivedImageNameshowAlertDialog, showAlertDialogprivacyPHP, showAlertDialogfebuName;

	HashMap<Marker, HashMap<String, String>> markerHashMap = new HashMap<Marker, HashMap<String, String>>();


	private ArrayList<SeeAllMarkerActivity> mMyMarkersArray = new ArrayList<SeeAllMarkerActivity>();
	/**
	 * Index i in every one of these arrays belongs to record i of the response. They start with
	 * 100 slots and are replaced by arrays of exactly the record count when more arrive, e.g. 150
	 * records give length 150; they never shrink, and loops stop at products.length(), so unused
	 * slots are not read.
	 */
	String[] latitudes = new String[100];
	String[] longitudes= new String[100];
	String[] imageNames= new String[100];
	String[] names= new String[100];
	String[] ids= new String[100];
	String[] ratingPoints= new String[100];
	String[] raterCounters= new String[100];
	String[] privacies= new String[100];
	String[] statusMeters= new String[100];

	/**
	 * Stays null until a response reports success 1; onPostExecute treats null as "add no
	 * markers".
	 */
	JSONArray products = null;

	/**
	 * Shared by both tasks: each onPreExecute replaces it, and each onPostExecute dismisses
	 * whatever the field holds at that moment.
	 */
	private ProgressDialog pDialog;

	// JSON Node names
	private static final String TAG_MARKERS = "markers";
	/**
	 * Keys read from each record of the "markers" array and reused as keys of the per-record map
	 * added to productsList.
	 */
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_LATITUDE = "latitude";
	private static final String TAG_LONGITUDE = "longitude";
	private static final String TAG_IMAGENAME = "image";
	private static final String TAG_PRIVACY = "publicprivate";
	private static final String TAG_STATUS_METER = "statusmeter";
	private static final String TAG_POINT = "point";
	private static final String TAG_RATER = "ratercounter";


	Marker marker=null, marker1=null;

	GPSTracker gps;

	private String privacyPHP;
	/**
	 * WEBPER_LAT and WEBPER_LNG are the camera target used in onCreate when the map becomes
	 * available.
	 */
	private static final double WEBPER_LAT = 23.863438, WEBPER_LNG = 90.392402,SEATTLE_LAT = 47.60621, SEATTLE_LNG = 47.60621;
	private static final int GPS_ERRORDIALOG_REQUEST = 9001;
	/**
	 * GET endpoint expected to return JSON with an integer "success" and a "markers" array.
	 */
	private static String url_all_products = "https://markers.example/rh/get_all_marker.php";

	GoogleMap mMap;
	private static final String TAG_SUCCESS = "success";
	/**
	 * Written in InsertNewIdiom's background step and read in its onPostExecute; AsyncTask makes
	 * writes in doInBackground visible to onPostExecute.
	 */
	private int success;
	private String TAG_MESSSAGE = null;

	JSONParser jsonParser = new JSONParser();

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The load task is started before setContentView, but its onPostExecute is posted to the
		// UI thread and so runs only after onCreate returns, when the map fragment already exists.
		super.onCreate(savedInstanceState);

		productsList = new ArrayList<HashMap<String, String>>();
		markers = new Hashtable<String, String>();
		

		// The loader must be configured by initImageLoader before any displayImage call, which
		// happens later in getInfoWindow.
		imageLoader = ImageLoader.getInstance();
		initImageLoader();
		// The loading drawable stands in while an image loads and for empty URIs; RGB_565 stores
		// two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.loading).cacheInMemory()
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		new LoadAllProducts().execute();
		setContentView(R.layout.activity_start);
		getActionBar().hide();

		SettingsButton = (ImageButton) findViewById(R.id.settingsbutton);
		ShareButton = (ImageButton) findViewById(R.id.sharebutton);
		destination = (EditText) findViewById(R.id.destination);
		searchButton = (Button) findViewById(R.id.button1);
		backbutton = (ImageButton) findViewById(R.id.backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});



		// Of these header controls only the back button stays usable on this screen.
		SettingsButton.setVisibility(View.INVISIBLE);
		ShareButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		destination.setVisibility(View.INVISIBLE);

		// initMap both obtains the map and installs its listeners; only when it succeeds is the
		// camera moved to the start position at zoom 10.
		if (initMap()) {
			gotoLocation(WEBPER_LAT, WEBPER_LNG, DEFAULTZOOM);

		} else {
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Moves the camera without animation; it needs a non-null mMap, which onCreate checks through
	 * initMap first.
	 */
	private void gotoLocation(double lat, double lng, float zoom) {
		LatLng ll = new LatLng(lat, lng);
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll, zoom);
		mMap.moveCamera(update);

	}
	/**
	 * Returns true only when Play services report SUCCESS; a recoverable error shows the platform
	 * dialog with request code 9001, anything else a toast.
	 */
	public boolean servicesOK() {
		boolean isOK = false;
		int isAvailable = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (isAvailable == ConnectionResult.SUCCESS) {
			isOK = true;
		} else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable,
					this, GPS_ERRORDIALOG_REQUEST);
			dialog.show();
		} else {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
		return isOK;
	}

	/**
	 * The map is looked up only while mMap is null, but the three listeners are installed on every
	 * call, replacing earlier ones. The return value tells whether a map is available.
	 */
	private boolean initMap() {
		if (mMap == null) {
			mMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			if (mMap == null) {
				// warn your user that maps are currently unavailable.
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (mMap != null) {

			// Because getInfoWindow never returns null, the map uses its view for the whole window
			// and does not call getInfoContents itself.
			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				private View view;

				@Override
				public View getInfoWindow(Marker marker) {

					// Stores the shown marker in the activity field marker, the same field
					// setMarker and removeEverything use.
					SeeAllMarkerActivity.this.marker = marker;
					view = getLayoutInflater().inflate(R.layout.info, null);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					view.setLayoutParams(params);
					String url = null;
					// A marker without an entry, or with the text "null" or an empty string as
					// URL, falls through to the placeholder image below.
					if (marker.getId() != null && markers != null
							&& markers.size() > 0) {
						if (markers.get(marker.getId()) != null)
							url = markers.get(marker.getId());
					}

					final ImageView image = (ImageView) view
							.findViewById(R.id.badge);

					if (url != null && !url.equalsIgnoreCase("null")
							&& !url.equalsIgnoreCase("")) {
						// The image loads asynchronously into the badge view, with the options'
						// stub image shown until it arrives.
						imageLoader.displayImage(url, image, options,
								new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(
									String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								getInfoContents(marker);
							}

						});
					} else {
						image.setImageResource(R.drawable.loading);
					}

					return view;
				}

				// Builds a fresh view with the marker's title and snippet; inside this adapter it
				// is reached from the image-loading callback.
				@Override
				public View getInfoContents(Marker marker) {

					View v = getLayoutInflater().inflate(R.layout.info, null);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					v.setLayoutParams(params);

					TextView id = (TextView) v.findViewById(R.id.title);

					TextView alt = (TextView) v.findViewById(R.id.snippet);
					ImageView img = (ImageView) v.findViewById(R.id.badge);

					id.setText(marker.getTitle());
					alt.setText(marker.getSnippet());
					Picasso.with(SeeAllMarkerActivity.this)
					.load("https://markers.example/rh/uploads/image")
					.resize(150, 150).into(img);

					return v;
				}
			});
			// Returning false keeps the map's default click handling, which centres the marker and
			// opens its info window.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker markerSelected) {
					return false;
				}
			});
			// Example: a title "42/photo.jpg" splits into id 42 and image photo.jpg and opens the
			// dialog. A title "42/" splits to just ["42"] because split drops trailing empty
			// parts, so the image name stays empty and only a toast appears.
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker markerSelected) {
					marker = markerSelected;
					LatLng mLatLang = markerSelected.getPosition();
					receivedfbIDfrmMarker = markerSelected.getTitle();
					String showPointOnmap = markerSelected.getSnippet();
					// title is "<id>/<image name>"
					String[] splitSomething = receivedfbIDfrmMarker.split("/");
					String febuIDmapWindow = splitSomething[0];
					String	imageNamemapWindow = "";

					// This guard ensures showAlertDialogForPoint, which reads the second part
					// without checking, only receives titles that have one.
					if (splitSomething.length > 1) {
						imageNamemapWindow = splitSomething[1];
					}
					if(imageNamemapWindow.equals("")){
						Toast.makeText(getApplicationContext(),
								"cant show detail", Toast.LENGTH_SHORT).show();						
					}
					else
					{
						showAlertDialogForPoint(mLatLang, receivedfbIDfrmMarker,showPointOnmap);
					}
				}
			});

		}
		return (mMap != null);
	}



	/**
	 * Looks up the rating bar in the activity's own content view and attaches a listener that does
	 * nothing.
	 */
	public void addListenerOnRatingBar() {

		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

			}

		});

	}
	/**
	 * Besides showing the dialog, this sets the fields InsertNewIdiom reads, and points the
	 * ratingBar field at the dialog's bar so the Rate button reads what the user chose.
	 */
	protected void showAlertDialogForPoint(final LatLng point, String title, String snippet) {

		final View messageView = LayoutInflater.from(this).inflate(
				R.layout.message_item1, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		ImageView img = (ImageView) messageView.findViewById(R.id.imageView2);
		TextView id = (TextView) messageView.findViewById(R.id.tvSnippet);
		TextView privacy = (TextView) messageView.findViewById(R.id.privacy);

		ratingBar = (RatingBar) messageView.findViewById(R.id.ratingBar1);

		// The caller has already checked that the title has a second part.
		String[] splitter = title.split("/");
		String tvfebuid = splitter[0];
		String tvimagename = splitter[1];

		receivedfbIDfrmMarker = tvfebuid;
		receivedImageNameshowAlertDialog = tvimagename;

		// snippet is "<points>/<rater count>/<privacy>/<name>"
		String[] splitSomething = snippet.split("/", -1);
		ratingPointfromPHP = splitSomething[0];
		raterCounterfromPHP = splitSomething[1];
		showAlertDialogprivacyPHP = splitSomething[2];
		showAlertDialogfebuName = splitSomething[3];
		
		// Both parts must be numeric strings; Double.valueOf throws NumberFormatException
		// otherwise.
		Double rateFinal = Double.valueOf(ratingPointfromPHP);
		Double raterFinal = Double.valueOf(raterCounterfromPHP);
		// The average is points divided by rater count, for example 10 / 4 = 2.5. A marker that
		// nobody has rated yet shows 0.0.
		Double FinalRate = raterFinal == 0 ? 0 : rateFinal / raterFinal;

		double latitudefrMap = point.latitude;
		latitudeOnClick = String.valueOf(latitudefrMap);

		id.setText(Double.toString(FinalRate));
		
		
		// Privacy 0 shows the uploader's name; any other integer shows "Anonymous". The value must
		// parse as an integer.
		if(Integer.parseInt(showAlertDialogprivacyPHP)==0){
			privacy.setText(showAlertDialogfebuName);
		}
		else{
			privacy.setText("Anonymous");
			
		}

		// The dialog image is fetched from the uploads path using the image-name part of the
		// title, resized to 150 by 150.
		Picasso.with(this)
		.load("https://markers.example/rh/uploads/" + tvimagename)
		.resize(150, 150).into(img);


		alertDialogBuilder.setView(messageView);

		AlertDialog alertDialog = alertDialogBuilder.create();

		// The rating is read when the button is clicked, not when the dialog opens, and stored as
		// text, e.g. 3.5 stars becomes "3.5".
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " Rate it",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				double latitudefrMap = point.latitude;
				latitudeOnClick = String.valueOf(latitudefrMap);

				double longitudefrMap = point.longitude;
				longituteOnClick = String.valueOf(longitudefrMap);

				Bundle bundle = new Bundle();
				bundle.putString("latitude", latitudeOnClick);
				bundle.putString("longitude", longituteOnClick);

				rate = String.valueOf(ratingBar.getRating());
				new InsertNewIdiom().execute();
			}
		});

		alertDialog.show();


	}

	/**
	 * Posts one rating for the marker last opened in the dialog; the result code is passed to
	 * onPostExecute through the field success.
	 */
	class InsertNewIdiom extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SeeAllMarkerActivity.this);
			pDialog.setMessage("Saving the new IDIOM ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {



			LayoutInflater li = LayoutInflater
					.from(SeeAllMarkerActivity.this);
			final View messageView = li.inflate(R.layout.message_item1, null);

			ImageView img = (ImageView) messageView.findViewById(R.id.imageView2);
			ratingBar = (RatingBar) messageView.findViewById(R.id.ratingBar1);

			// These values come from the fields showAlertDialogForPoint set before this task
			// started.
			String febuID = receivedfbIDfrmMarker;
			String imgName = receivedImageNameshowAlertDialog;

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server receives three form fields: rateVal, fbid and imgName.
			params.add(new BasicNameValuePair("rateVal", rate));
			params.add(new BasicNameValuePair("fbid", febuID));
			params.add(new BasicNameValuePair("imgName", imgName));

			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(
					"https://markers.example/rh/rateUser.php",
					"POST", params);

			// check for success tag
			try {
				 // The result lands in the field success, which onPostExecute checks.
				 success = json.getInt(TAG_SUCCESS);
				 
				
			} catch (JSONException e) {
				// A response without a readable integer "success" is treated like a failed save.
				e.printStackTrace();
				success = 0;
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
			// Only the value 1 counts as saved; any other value shows a toast, while a successful
			// save shows nothing.
			if (success != 1) {
				Toast.makeText(getApplicationContext(), "Rating not saved",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Fetches all markers, copies each field into the parallel arrays by record index, and
	 * places the markers on the map once loading finishes.
	 */
	class LoadAllProducts extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it before the markers have been added.
			pDialog = new ProgressDialog(SeeAllMarkerActivity.this);
			pDialog.setMessage("Loading. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			int success;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			// The whole response is written to the log.
			Log.d("All Products: ", json.toString());

			try {

				// Only success 1 reads the array; any other value leaves products null, and no
				// markers are added.
				success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					products = json.getJSONArray(TAG_MARKERS);

					int count = products.length();
					// Arrays grow to fit the response and are never shrunk, keeping every index
					// below the record count valid.
					if (count > latitudes.length) {
						latitudes = new String[count];
						longitudes = new String[count];
						imageNames = new String[count];
						names = new String[count];
						ids = new String[count];
						ratingPoints = new String[count];
						raterCounters = new String[count];
						privacies = new String[count];
						statusMeters = new String[count];
					}

					// Every record must contain all nine keys; a missing key throws JSONException,
					// which ends the loop at the catch below.
					for (int i = 0; i < count; i++) {

						JSONObject c = products.getJSONObject(i);
						check = ("entered inside loop" + i);

						id = c.getString(TAG_ID);
						receivedfbID = id;
						name = c.getString(TAG_NAME);
						latitudePHP = c.getString(TAG_LATITUDE);
						longitudePHP = c.getString(TAG_LONGITUDE);
						imagename = c.getString(TAG_IMAGENAME);
						ratingPointfromPHP = c.getString(TAG_POINT);
						raterCounterfromPHP = c.getString(TAG_RATER);
						privacyPHP = c.getString(TAG_PRIVACY);
						statusmeterfromPHP = c.getString(TAG_STATUS_METER);

						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_ID, id);

						map.put(TAG_NAME, name);

						map.put(TAG_LATITUDE, latitudePHP);

						map.put(TAG_LONGITUDE, longitudePHP);

						map.put(TAG_IMAGENAME, imagename);
						map.put(TAG_POINT, ratingPointfromPHP);
						map.put(TAG_RATER, raterCounterfromPHP);
						map.put(TAG_PRIVACY, privacyPHP);
						map.put(TAG_STATUS_METER, statusmeterfromPHP);

						// After the loop these two fields hold the position of the last record.
						Latitude = Double.parseDouble(latitudePHP);
						Longitude = Double.parseDouble(longitudePHP);

						latitudes[i] = latitudePHP;
						longitudes[i] = longitudePHP;
						imageNames[i] = imagename;
						names[i] = name;
						ids[i] = id;
						ratingPoints[i] = ratingPointfromPHP;
						raterCounters[i] = raterCounterfromPHP;
						privacies[i] = privacyPHP;
						statusMeters[i] = statusmeterfromPHP;

						// adding HashList to ArrayList
						productsList.add(map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();

			// Normally mMap is already set from onCreate, so this call only reinstalls the
			// listeners; if the earlier lookup failed, it tries again.
			initMap();

			mMarkersHashMap = new HashMap<Marker, SeeAllMarkerActivity>();

			// products stays null when the request did not report success 1, and mMap stays null
			// when no map could be obtained. In both cases no markers are added.
			if (products == null || mMap == null) {
				return;
			}

			// The loop uses the activity field i. Title and snippet follow the formats the click
			// handler and showAlertDialogForPoint split again by "/".
			for (i = 0; i < products.length(); i++) {
				String markerTitle = ids[i] + "/" + imageNames[i];
				String markerSnippet = ratingPoints[i] + "/" + raterCounters[i]+ "/" + privacies[i]+ "/" + names[i]; 

				Double lat = Double.parseDouble(latitudes[i]);
				Double lng = Double.parseDouble(longitudes[i]);
				LatLng latlng = new LatLng(lat, lng);
				ll = latlng;

				// status meter: 1 heavy, 2 moderate, 3 standstill, otherwise a photo marker
				if (statusMeters[i].equals("1")) {
				
					Marker marker = mMap.addMarker(new MarkerOptions().position(latlng)
							.title(markerTitle)
							.snippet(markerSnippet)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.heavy)));
					// The key is the id of the marker just added, the same key getInfoWindow looks
					// up.
					markers.put(marker.getId(),"https://markers.example/rh/traffic/heavy.png"); 

				} else if (statusMeters[i].equals("2")) {
					
					Marker marker = mMap.addMarker(new MarkerOptions().position(latlng)
							.title(markerTitle)
							.snippet(markerSnippet)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.moderate)));
					markers.put(marker.getId(),"https://markers.example/rh/traffic/moderate.png"); 

				} else if (statusMeters[i].equals("3")) {
					
					Marker marker = mMap.addMarker(new MarkerOptions().position(latlng)
							.title(markerTitle)
							.snippet(markerSnippet)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.standstill)));
					markers.put(marker.getId(),"https://markers.example/rh/traffic/standstill.png"); 
				} else {
					Marker marker = mMap.addMarker(new MarkerOptions().position(latlng)
							.title(markerTitle)
							.snippet(markerSnippet)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker_camera)));
					markers.put(marker.getId(),"https://markers.example/rh/uploads/" + imageNames[i]);

				}

			}

		}

	}





	/**
	 * Adds one draggable marker with the loading icon, and a snippet only when string1 is
	 * non-empty. Whatever marker the field marker currently holds is removed first, which may also
	 * be a marker whose info window was last opened.
	 */
	protected void setMarker(String userText, String string1, double lat,
			double lng) {
		Drawable drawable = getResources().getDrawable(R.drawable.loading);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		MarkerOptions options = new MarkerOptions().title(userText)
				.position(new LatLng(lat, lng))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.loading))
				.draggable(true);

		if (string1.length() > 0) {
			options.snippet(string1);
		}

		if (marker == null) {
			marker = mMap.addMarker(options);
		} else {
			removeEverything();
			marker = mMap.addMarker(options);
		}

	}

	/**
	 * Requires marker to be non-null; setMarker calls it only in that branch.
	 */
	private void removeEverything() {
		marker.remove();
		marker = null;
	}

	@Override
	protected void onStop() {

		// The camera position is saved only when a map exists.
		super.onStop();
		MapstateManager mgr = new MapstateManager(this);
		if (mMap != null) {
			mgr.saveMapState(mMap);
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate, so a saved camera position overrides the start position set there.
		super.onResume();
		MapstateManager mgr = new MapstateManager(this);
		CameraPosition position = mgr.getSavedCameraPosition();
		if (position != null && mMap != null) {
			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(position);
			mMap.moveCamera(update);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adds a marker without title or snippet; both branches add a new marker and leave any earlier
	 * one on the map.
	 */
	public void setMarker(Double lat, Double lng) {

		Drawable drawable = getResources().getDrawable(R.drawable.loading);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		MarkerOptions options = new MarkerOptions()
		.position(new LatLng(lat, lng))
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.loading))
		.draggable(true);

		if (marker == null) {
			marker = mMap.addMarker(options);
		} else {
			marker = mMap.addMarker(options);
		}

	}

	/**
	 * The memory cache is an eighth of the app's memory class, using integer division: 64 MB gives
	 * 8 × 1024 × 1024 = 8,388,608 bytes, and the FIFO cache is capped at one million bytes less
	 * (7,388,608). A class of 20 MB gives 2 MB.
	 */
	private void initImageLoader() {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			int memClass = activityManager.getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8th of the app's memory class
		} else {
			memoryCacheSize = 1024 * 1024 * 2;
		}

		// Five threads at priority NORM_PRIORITY − 2 (that is, 3); LIFO order serves the most
		// recent request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
		.memoryCacheSize(memoryCacheSize)
		.memoryCache(new FIFOLimitedMemoryCache(memoryCacheSize - 1000000))
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
		.build();

		// Initializes the singleton that the imageLoader field already refers to, so no new
		// reference is needed.
		ImageLoader.getInstance().init(config);
	}
}
