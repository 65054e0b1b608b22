package jacob.photoeditor.boyphotoeditor;

import android.view.View;

/**
 * Keeps the open panel's change and returns to the tool strip; on the sticker panel it ends the
 * sticker edit.
 */
class ApplyClickListener implements View.OnClickListener {
    final PhotoEditActivity editActivity;

    ApplyClickListener(PhotoEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onClick(View v) {
        if (editActivity.currentFragmentIndex == 3) {
            editActivity.onStickerDeselected();
            return;
        }
        editActivity.filterEngine.apply();
        editActivity.resetFragments();
        editActivity.findViewById(R.id.ivbtn_apply).setVisibility(View.GONE);
        editActivity.findViewById(R.id.ivbtn_save).setVisibility(View.VISIBLE);
        editActivity.findViewById(R.id.ivbtn_cancel).setVisibility(View.GONE);
    }
}
