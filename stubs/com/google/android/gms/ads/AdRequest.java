// Stand-in for the ad request of Google's ads SDK; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
}
