// Stand-in for the consent SDK's consent information: the update succeeds at once and no form is
// needed, so ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public boolean canRequestAds() {
        // Always true, unlike the SDK's consent-based answer.
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        onUpdated.onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
