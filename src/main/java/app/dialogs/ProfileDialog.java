/*
 * Edits the user's avatar in an overlay. Constructing it attaches to the host and shows it at
 * once, which inflates the layout and, through onViewCreated, runs loadUserData. An avatar is a
 * ten-digit code with two digits for each of five parts; each part has one horizontal list and one
 * adapter that tracks the selected position. loadUserData fills the lists, sets their ranges, and
 * selects the parts of the stored code, or of a random avatar when none is stored. Saving writes
 * the code locally inside a transaction, sends it to the server, and closes the dialog once a
 * reply arrives.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.modules.ClassSerializable.UserUpdatesManager;
import talnetia.alvolia_fan.views.ImageViewTheme;
import talnetia.alvolia_fan.views.widget.HListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import adapters.AvatarPartAdapter;
import app.alvolia.BitmapUtils;
import app.alvolia.DelayedRunner;
import app.alvolia.UserManager;
import network.ApiClient;
import network.BasicParam;
import network.RequestParam;
import ui.fragment.BaseFragment;

public class ProfileDialog extends OverlayDialog implements View.OnClickListener {

    public AvatarPartAdapter[] adapters = new AvatarPartAdapter[5];
    /**
     * Both are set true in loadUserData. When either is false, the selection mapping there shifts
     * high indexes on that list down by one.
     */
    public boolean secondTableEnabled;
    public boolean fifthTableEnabled;
    TextView titleText;
    ImageViewTheme backButton;
    TextView saveButton;
    ImageView randomButton;
    ImageViewTheme clearButton;
    public HListView[] tables = new HListView[5];
    /**
     * tables, adapters and maxParts must stay the same length, because createAdapters indexes
     * tables and adapters by maxParts.length.
     */
    public int[] maxParts = new int[5];
    RelativeLayout avatarTable;
    ProgressBar progressBar;
    public ImageView profileImage;

    public TextViewEx userNameLabel;
    public TextViewEx placeLabel, pointsLabel;

    public String avatarCode;

    public ProfileDialog(BaseFragment host) {
        super(R.layout.dialog_home_avatar_custom);
        // init must come before showDefault: show inflates through createView, which does nothing
        // until a host is stored.
        init(host);
        showDefault();
    }

    @Override
    public void onViewCreated(View rootView) {
        titleText = rootView.findViewById(R.id.text_top_menu);
        backButton = rootView.findViewById(R.id.btn_top_back);
        saveButton = rootView.findViewById(R.id.saveAvatarButton);
        randomButton = rootView.findViewById(R.id.randAvatarButton);
        clearButton = rootView.findViewById(R.id.btn_clear_avatar);
        avatarTable = rootView.findViewById(R.id.avatarTable);
        progressBar = rootView.findViewById(R.id.pbUpdate);

        tables[0] = rootView.findViewById(R.id.table1);
        tables[1] = rootView.findViewById(R.id.table2);
        tables[2] = rootView.findViewById(R.id.table3);
        tables[3] = rootView.findViewById(R.id.table4);
        tables[4] = rootView.findViewById(R.id.table5);

        profileImage = rootView.findViewById(R.id.profile_image);
        userNameLabel = rootView.findViewById(R.id.userNameLabel);
        placeLabel = rootView.findViewById(R.id.placeLabel);
        pointsLabel = rootView.findViewById(R.id.pointsLabel);

        loadUserData();
    }

    @Override
    public void onClick(View v) {
        // Random only changes the selections and avatarCode; nothing is saved until Save. Clear
        // saves an empty code. The title view has this listener but no case here, so clicking it
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_top_back:
                close();
                break;
            case R.id.saveAvatarButton:
                saveAvatar(buildAvatarCode());
                break;
            case R.id.randAvatarButton:
                randomizeAvatar();
                avatarCode = buildAvatarCode();
                break;
            case R.id.btn_clear_avatar:
                saveAvatar("");
                break;
        }
    }

    public void createAdapters() {
        // Builds one adapter per list and passes the list's index. loadUserData calls this twice,
        // the second time after maxParts is filled.
        for (int i = 0; i < maxParts.length; i++) {
            adapters[i] = new AvatarPartAdapter(this, i);
            tables[i].setAdapter(adapters[i]);
        }
    }

    /**
     * Needs at least ten digits or substring throws; "0312050700" gives parts 3, 12, 5, 7 and 0.
     * Part 0 becomes the base, copied to a mutable ARGB_8888 bitmap because a Canvas can only draw
     * into a mutable one. The other parts are drawn over it at the origin, and missing layers are
     * skipped.
     */
    public void drawAvatar(ProfileDialog dialog, ImageView view, String avatarCode) {
        int part;
        Canvas canvas = new Canvas();
        Bitmap bitmap = null;
        for (int itemType = 0; itemType < 5; itemType++) {
            // two digits per part in the avatar code
            part = Integer.parseInt(avatarCode.substring(2 * itemType, 2 * itemType + 2));
            if (itemType == 0) {
                bitmap = BitmapUtils.loadAvatarPart(dialog.getContext(), itemType, part);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                canvas = new Canvas(bitmap);
            } else {
                Paint p = new Paint();
                p.setFilterBitmap(false);
                Bitmap layer = BitmapUtils.loadAvatarPart(dialog.getContext(), itemType, part);
                if (layer != null)
                    canvas.drawBitmap(layer, 0f, 0f, p);
            }
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Pads each part to at least two digits, so selections 3, 12, 5, 7 and 0 give "0312050700".
     */
    public String buildAvatarCode() {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMinimumIntegerDigits(2);
        StringBuilder builder = new StringBuilder();
        for (AvatarPartAdapter adapter : adapters) {
            builder.append(formatter.format(adapter.getPartNumber(adapter.getSelectedPosition())));
        }
        return builder.toString();
    }

    /**
     * Looks for assets/avatars/avatar_<type>_<value>.png and falls back to part 0 of the same type
     * when that load returns null.
     */
    public Bitmap loadAvatarBitmap(int itemType, int value) {
        String name = "avatar_" + itemType + "_" + value;
        Bitmap bmp = BitmapUtils.loadAsset(getContext(), "avatars/" + name + ".png");
        if (bmp == null) {
            name = "avatar_" + itemType + "_0";
            bmp = BitmapUtils.loadAsset(getContext(), "avatars/" + name + ".png");
        }
        return bmp;
    }

    public void loadUserData() {
        if (getActivity() == null)
            return;

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        // The table stays hidden behind the progress bar until the background task's onMain
        // callback shows it.
        avatarTable.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        userNameLabel.setText(getActivity().getLeftPanel().userNameLabel.getText());
        placeLabel.setText(String.valueOf(getActivity().getLeftPanel().weekRatePosLabel.getText()));
        pointsLabel.setText(String.valueOf(getActivity().getLeftPanel().scoreLabel.getText()));

        fifthTableEnabled = true;
        secondTableEnabled = true;
        // Adapters are first built with every range at zero, then rebuilt in the posted runnable
        // once the real ranges are set.
        maxParts[0] = 0;
        maxParts[1] = 0;
        maxParts[2] = 0;
        maxParts[3] = 0;
        maxParts[4] = 0;
        createAdapters();

        // load user attributes && info
        avatarCode = UserManager.getInstance().getUserObject().getAvatarUrl();
        // A missing or empty code, including one saved by Clear, becomes all zeros, which the
        // runnable below replaces with a random avatar.
        if (avatarCode == null || avatarCode.equals(""))
            avatarCode = "0000000000";

        DelayedRunner.getInstance().setHost(getHost()).runOnBackground(new DelayedRunner.CoverCallback() {
            @Override
            public void onMain() {
                avatarTable.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBackground() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // highest part number allowed for each table
                        maxParts[0] = 3;
                        maxParts[1] = 60;
                        maxParts[2] = 32;
                        maxParts[3] = 93;
                        maxParts[4] = 23;
                        createAdapters();
                        if (avatarCode.equals("0000000000")) {
                            randomizeAvatar();
                            avatarCode = buildAvatarCode();
                        }
                        for (int i = 0; i < tables.length; i++) {
                            // Reads two digits per list. An index above that list's maximum resets
                            // to 0, so "75" on list 1 (max 60) selects 0.
                            int index = Integer.parseInt(avatarCode.substring(2 * i, 2 * i + 2));
                            if (index > maxParts[i]) index = 0;
                            // With both flags true as set above, these shifts are skipped. When a
                            // flag is false, indexes of 20 or more on list 1, or 12 or more on
                            // list 4, move down one; for example, 25 becomes 24.
                            if (i == 1 && !secondTableEnabled) {
                                if (index >= 20)
                                    index--;
                            }
                            if (i == 4 && !fifthTableEnabled) {
                                if (index >= 12)
                                    index--;
                            }
                            tables[i].setSelection(index);
                            adapters[i].setSelectedPosition(index);
                        }
                    }
                });
            }
        });
    }

    public void randomizeAvatar() {
        Random random = new Random();
        int index;
        for (int i = 0; i < tables.length; i++) {
            // Picks a position from 0 to count minus one; Random.nextInt throws if an adapter has
            // no items.
            index = random.nextInt(adapters[i].getCount());
            tables[i].setSelection(index);
            tables[i].scrollToItem(index);
            adapters[i].setSelectedPosition(index);
        }
    }

    /**
     * The local write runs first, inside a database transaction. The server request follows either
     * way. A non-null reply closes the dialog on the UI thread if the activity still exists;
     * errors are ignored and leave the dialog open.
     */
    public void saveAvatar(String avatar) {
        getActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object database) {
                UserManager.getInstance().getUserObject().setAvatarUrl(avatar);
                UserUpdatesManager.getInstance().getCurrentData().saveAvatar(avatar);
                UserUpdatesManager.getInstance().saveCurrentData();
                UserManager.getInstance().updateUserInDb(false);
            }
        });

        final ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new BasicParam("atru", avatar));
        ApiClient.getInstance().sendSimpleRequest("syncex", params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String text) {
                if (text != null) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                close();
                            }
                        });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes through the back button's click handler, which closes the dialog.
        backButton.performClick();
    }

}
