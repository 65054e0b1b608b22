/*
 * Back button of the privacy policy screen: finishing returns to whichever screen opened it.
 */
package jacob.photoeditor.boyphotoeditor;

import android.view.View;

/**
 * Leaves the privacy policy screen.
 */
class PrivacyBackListener implements View.OnClickListener {
    final PrivacyPolicyActivity policyActivity;

    PrivacyBackListener(PrivacyPolicyActivity policyActivity) {
        this.policyActivity = policyActivity;
    }

    @Override
    public void onClick(View v) {
        policyActivity.finish();
    }
}
