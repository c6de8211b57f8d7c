package syrilio.gps;

/**
 * The device's location. SeeAllMarkerActivity only declares a field of this type.
 */
public class GPSTracker {
}
