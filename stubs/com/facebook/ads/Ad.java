// Stand-in for the Facebook Audience Network ad service: an ad.
package com.facebook.ads;

/**
 * Declares no methods here, unlike the SDK's Ad, which has destroy.
 */
public interface Ad {
}
