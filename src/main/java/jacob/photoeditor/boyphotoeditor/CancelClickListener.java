/*
 * Backs out of the open editing panel. Except on the sticker panel (index 3), the filter engine's
 * unapplied change is restored; then the panels reset and the header shows only save.
 */
package jacob.photoeditor.boyphotoeditor;

import android.view.View;

/**
 * Drops the open panel's change and returns to the tool strip, as back does.
 */
class CancelClickListener implements View.OnClickListener {
    final PhotoEditActivity editActivity;

    CancelClickListener(PhotoEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onClick(View v) {
        if (editActivity.currentFragmentIndex != 3) {
            editActivity.filterEngine.restore();
        }
        editActivity.resetFragments();
        editActivity.findViewById(R.id.ivbtn_apply).setVisibility(View.GONE);
        editActivity.findViewById(R.id.ivbtn_save).setVisibility(View.VISIBLE);
        editActivity.findViewById(R.id.ivbtn_cancel).setVisibility(View.GONE);
    }
}
