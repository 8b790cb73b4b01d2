package com.torvobex.transportmanager.activities;

import android.support.v4.app.Fragment;

/**
 * Placeholder for the track-all listing tab; the real tab replaces it.
 */
public class TrackAllListingFragmnet extends Fragment {
}
