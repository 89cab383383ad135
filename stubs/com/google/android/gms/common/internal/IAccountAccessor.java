// Stand-in for Google Play services base (not served here): the signed-in account handed to
// the connection callbacks; it carries nothing the app reads.
package com.google.android.gms.common.internal;

/**
 * Empty here; the real interface has getAccount().
 */
public interface IAccountAccessor {
}
