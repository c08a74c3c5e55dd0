// Stand-in for the ad service's listener. The stand-in views never load an ad, so it is never
// called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
