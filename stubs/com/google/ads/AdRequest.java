/*
 * Stand-in for the ad service's request, which is not rebuilt here; AdView's stand-in takes it and
 * loads nothing.
 */
package com.google.ads;

public class AdRequest {
}
