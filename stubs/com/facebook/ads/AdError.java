// Stand-in for the Facebook Audience Network ad service: a load error.
package com.facebook.ads;

/**
 * Has no members here; the SDK's AdError carries an error code and message.
 */
public class AdError {
}
