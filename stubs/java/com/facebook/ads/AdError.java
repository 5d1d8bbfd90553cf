/*
 * Stand-in for the Facebook Audience Network ad service (com.facebook.ads), which is not rebuilt here:
 * only the members this app calls. A load reports a blank ad loaded a moment later; nothing is fetched.
 */
package com.facebook.ads;

/** Never reported: the stand-in's loads always succeed. */
public class AdError {
}
