/*
 * Adapter for a grid or list of choices for one avatar part. Its row count comes from the dialog's
 * per-part limit, and each row draws that part's bitmap from the dialog. A tap stores the
 * selection, refreshes the rows and has the dialog redraw its avatar from a freshly built avatar
 * code.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.dialogs.ProfileDialog;
import talnetia.alvolia_fan.R;

/**
 * The choices of one avatar part (0..4) in the avatar editor: part numbers 0 up to the dialog's
 * limit for that part. Tapping one selects it and redraws the dialog's avatar.
 */
public class AvatarPartAdapter extends BaseAdapter {
    private final ProfileDialog dialog;
    private final int itemType;
    private int selectedPosition;

    public AvatarPartAdapter(ProfileDialog dialog, int itemType) {
        this.dialog = dialog;
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        // The part numbers run from 0 to the limit inclusive, so a limit of 4 gives 5 rows.
        return dialog.maxParts[itemType] + 1;
    }

    @Override
    public Object getItem(int position) {
        return getPartNumber(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions and part numbers are the same, so position 3 shows part 3.
     */
    public int getPartNumber(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The selection is stored before the list is refreshed, so the highlight moves in the same
     * pass. The avatar is then rebuilt through the dialog's buildAvatarCode.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        dialog.drawAvatar(dialog, dialog.profileImage, dialog.buildAvatarCode());
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_row, parent, false);
        ((ImageView) row.findViewById(R.id.avaIcon)).setImageBitmap(dialog.loadAvatarBitmap(itemType, getPartNumber(position)));
        // Unselected rows get 0 explicitly, because a recycled row may still carry the old
        // highlight.
        row.setBackgroundColor(position == selectedPosition ? 0x60F38D02 : 0);
        // The listener is replaced on every bind, so a recycled row selects its current position,
        // not the one it was first made for.
        row.setOnClickListener(v -> setSelectedPosition(position));
        return row;
    }
}
