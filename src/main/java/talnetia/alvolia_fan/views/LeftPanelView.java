/*
 * Navigation drawer content: it inflates the panel layout, wires the premium, social login and
 * logout buttons and the profile image, and fills a seven-entry menu list. A menu tap goes through
 * MenuItemClickListener, which either calls selectItem to highlight a row and open a section on
 * the MainActivity controller, navigates by fragment name, or starts a store intent, and then
 * closes the drawer. updateUserInfo reads UserManager to fill the hint count, scores, rating
 * position, avatar and name, and to show either the login panel or the user panel. Several click
 * paths call the controller without a null check, so setController must run before the panel is
 * used.
 */
package talnetia.alvolia_fan.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.debug.Logger;
import app.keyboard.NumberUtils;
import app.alvolia.BitmapUtils;
import app.alvolia.UserManager;
import app.dialogs.ProfileDialog;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import model.ActionOrigin;
import model.SocialNetwork;
import social.SocialNetworkManager;

import java.util.ArrayList;
import java.util.List;

public class LeftPanelView extends LinearLayout {
    private View panelView;
    public TextViewEx hintsCountLabel;

    private ListView optionsList;
    private MenuAdapter menuAdapter;
    public TextView userNameLabel, scoreLabel, weekScoreLabel, weekRatePosLabel;
	private MainActivity controller;

    public LeftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with the application instance and a null parent, so its root gets
        // no layout params from XML, and the next lines set MATCH_PARENT explicitly.
        LayoutInflater inflater = LayoutInflater.from(AppMain.getInstance());
        panelView = inflater.inflate(R.layout.left_panel_view_layout, null);
        // If inflation yields null, nothing is wired and every view field stays null, so later
        // calls such as updateUserInfo would fail.
        if (panelView!=null) {
            panelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.setClickable(true);
            panelView.findViewById(R.id.panelPremiumButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMain.logEvent(ActionOrigin.USER_ACTION, "click_menu_leftpanel_subscription");
                }
            });
            panelView.findViewById(R.id.panelHintsButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // One listener serves all four buttons and picks the network by view id. The exit icon
            // selects SOCIAL_NETWORK_NO, which is how logout is requested.
            OnClickListener authListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.authFBButton) {
                        SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_FB, getController(), true);
                    }
                    else
                    if (v.getId() == R.id.authOKButton) {
                        SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_OK, getController(), true);
                    }
                    else
                    if (v.getId() == R.id.authVKButton) {
                        SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_VK, getController(), true);
                    }
                    else
                    if (v.getId() == R.id.exitIcon) {
                        SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_NO, getController(), true);
                    }
                }
            };
            panelView.findViewById(R.id.authOKButton).setOnClickListener(authListener);
            panelView.findViewById(R.id.authFBButton).setOnClickListener(authListener);
            panelView.findViewById(R.id.authVKButton).setOnClickListener(authListener);
            panelView.findViewById(R.id.exitIcon).setOnClickListener(authListener);
            // This must come before the findViewById on this view below, because that lookup only
            // searches children that have already been added.
            addView(panelView);


            // The order of these seven strings defines the positions that MenuAdapter.bindItem
            // maps to icons, getItemViewType maps to layouts and MenuItemClickListener maps to
            // actions. All three must change together.
            List<String> menuItems = new ArrayList<String>();
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_scanwords));
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_rating));
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_shop));
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_news));
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_feedback));
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_more_games));
            menuItems.add(getResources().getString(R.string.string_screen_home_menu_item_settings));

            menuAdapter = new LeftPanelView.MenuAdapter(getContext(), R.layout.left_panel_item_layout, menuItems);

            optionsList = findViewById(R.id.options_list);
            optionsList.setAdapter(menuAdapter);

            optionsList.setOnItemClickListener(new MenuItemClickListener());
            hintsCountLabel = panelView.findViewById(R.id.panelHintsCountLabel);
            authorisePanel = panelView.findViewById(R.id.authorisePanel);
            userPanel = panelView.findViewById(R.id.userPanel);
            socialNetworkIcon = panelView.findViewById(R.id.socialNetworkIcon);
            profileImage = panelView.findViewById(R.id.profile_image);
            userNameLabel = panelView.findViewById(R.id.userNameLabel);

            // The click closes the drawer through the controller and then opens a profile dialog
            // on the current fragment. It needs a non-null controller.
            profileImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.toggleDrawer();
                    new ProfileDialog(MainActivity.getCurrentFragment()).show();
                }
            });

            scoreLabel = panelView.findViewById(R.id.txt_myscore);
            weekScoreLabel = panelView.findViewById(R.id.txt_myweekscore);
            weekRatePosLabel = panelView.findViewById(R.id.txt_myweekratepos);
            // The labels are filled right away from whatever user data UserManager already holds.
            updateUserInfo();
        }
    }

    /**
     * Assigned in initViews. updateUserInfo shows exactly one of these two panels depending on
     * whether the user signed in through a social network.
     */
    View authorisePanel, userPanel;

    ImageView socialNetworkIcon, profileImage;

	 
    /**
     * Rows 0 to 3 highlight themselves and open the section with the same index. Rows 4 to 6 leave
     * the highlight unchanged. Every branch falls through to close the drawer.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                selectItem(0, 0);
            }
            else
            if (position == 1) {
                selectItem(1, 1);
            }
            else
            if (position == 2) {
                selectItem(2, 2);
            }
            else
            if (position == 3) {
                selectItem(3, 3);
            }
            else
            if (position == 4) {
                // The screen is chosen by its name string, so this must match the name
                // MainActivity.navigateTo expects.
                controller.navigateTo("MessagesScreen_Fragment");
            }
            else
            if (position == 5) {
                // Opens the publisher page in the store app, falling back to the web store
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q="+"pub:Example Publisher"));
                    getController().startActivity(intent);

                }
                catch (Exception ex) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
                        getController().startActivity(intent);
                    }
                    catch(Exception ex2) {
                        ex.printStackTrace();
                    }
                }
            }
            else
            if (position == 6) {
                controller.navigateTo("UserSettingsFragment");
            }

            // Close the navigation panel
            controller.getDrawerLayout().closeDrawer(Gravity.START);

        }
    }

    /**
     * Renders menu rows with an icon picked by position and the selected row shown in bold. It
     * uses two row layouts so that the last entries can look different.
     */
    public static class MenuAdapter extends ArrayAdapter<String> {

        /**
         * Defaults to 0, so the first row is bold until setSelectedPosition is called.
         */
        private int selectedIndex;

        private int itemLayoutRes;

        public MenuAdapter(Context context, int itemLayoutRes, List<String> items) {
            super(context, itemLayoutRes, items);
            this.itemLayoutRes = itemLayoutRes;
        }

        private void bindItem(View itemView, String name, int position) {
            ImageView icon = itemView.findViewById(R.id.menuIcon);
            View view = itemView.findViewById(R.id.listDevider);
            // -1 marks that no icon was found for the position. In that case setImageResource is
            // skipped and the row keeps whatever icon its view already shows.
            int id = -1;
            switch (position) {
                case 0:
                    id = R.drawable.icon_scanwords_issue_;
                    break;
                case 1:
                    id = R.drawable.icon_menu_rating_;
                    break;
                case 2:
                    id = R.drawable.icon_menu_shop_;
                    break;
                case 3:
                    id = R.drawable.icon_menu_news_;
                    break;
                case 4:
                    id = R.drawable.icon_menu_feedback_;
                    break;
                case 5:
                    id = R.drawable.icon_menu_moregames_;
                    break;
                case 6:
                    id = R.drawable.icon_menu_setting_;
                    break;
                case 100:
                    id = R.drawable.icon_menu_gpad_;
                    break;
                default:
                    break;
            }
            if (id != -1)
                icon.setImageResource(id);


            TextView nameText = itemView.findViewById(R.id.menuName);
            nameText.setText(name);



            TextView markerCount = itemView.findViewById(R.id.markerCount);
            View markerView = itemView.findViewById(R.id.markerView);

            // Both marker views are null-checked so either row layout may omit them. When present,
            // the marker is hidden and its count reset to 0 on every bind.
            if (markerView!=null)
                markerView.setVisibility(View.GONE);
            if (markerCount!=null)
                markerCount.setText(String.valueOf(0));

            if (position == selectedIndex) {
                nameText.setTypeface(null, Typeface.BOLD);
            } else {
                nameText.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled convertView is only rebound. ListView hands back a view of the same type
            // reported by getItemViewType, so the layout already matches.
            if (convertView == null) {
                convertView = inflateItem(parent, getItemViewType(position));
            }
            bindItem(convertView, getItem(position), position);

            return convertView;

        }

        private View inflateItem(ViewGroup parent, int type) {
            return LayoutInflater.from(getContext())
                    .inflate((type == 0) ? itemLayoutRes : R.layout.left_panel_additional_item_layout, parent, false);
        }

        public void setSelectedPosition(int position) {
            selectedIndex = position;
        }

        @Override
        public int getItemViewType(int position) {

            // Positions 0 to 4 use the layout passed to the constructor, and 5 and above use the
            // additional layout. For example, position 5 (more games) and position 6 (settings)
            // get left_panel_additional_item_layout.
            if (position <= 4) {
                return 0;
            }
            else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, or ListView could
            // recycle a row into the wrong layout.
            return 2;
        }
    }

    /**
     * row is the row to highlight, and position is the section index passed to the controller.
     * The highlight still updates when no controller is set.
     */
    public void selectItem(int position, int row) {

        // The highlight is stored first so the redraw below always reflects the new row, even when
        // the controller is null.
        menuAdapter.setSelectedPosition(row);

        if (controller != null) {
            Logger.logDebug("", "selectItem " + String.valueOf(position));
            controller.openSectionByIndex(position);
        }

        // Forces every visible row back through getView, moving the bold style to the new row.
        menuAdapter.notifyDataSetChanged();
    }

    public void updateUserInfo() {
        Logger.logDebug("LeftPanel", "updateUserInfo start");
        // With no user object loaded, every label keeps its previous content.
        if (UserManager.getInstance().getUserObject() == null)
            return;
        hintsCountLabel.setAnimatedText(UserManager.getInstance().getUserObject().getHints(), true);
        authorisePanel.setVisibility(UserManager.getInstance().isSocialUser()?GONE:VISIBLE);
        userPanel.setVisibility(UserManager.getInstance().isSocialUser()?VISIBLE:GONE);
        int ratePos = UserManager.getInstance().getUserObject().getPlaceScanwords();
        // Total score is formatted with digit grouping by NumberUtils. Week score and position are
        // shown as plain numbers.
        scoreLabel.setText(String.valueOf(NumberUtils.formatWithSpaces(UserManager.getInstance().getUserObject().getScoreScanwords())));

        weekScoreLabel.setText(String.valueOf(UserManager.getInstance().getUserObject().getWeekUserScore()));
        weekRatePosLabel.setText(String.valueOf(ratePos));
        // When the current week gain is positive, it is appended to the week score. For example, a
        // week score of 120 with a current gain of 15 shows as "120 (+15)".
        if (UserManager.getInstance().getUserObject().getWeekUserCurScore()>0)
            weekScoreLabel.setText(weekScoreLabel.getText()+" (+"+String.valueOf(UserManager.getInstance().getUserObject().getWeekUserCurScore())+")");

        if (UserManager.getInstance().isSocialUser()) {
            // Only the OK, FB and VK networks set an icon. Any other value leaves the icon as it
            // was.
            switch (UserManager.getInstance().getUserAuth().getSocialNetwork()) {
                case SOCIAL_NETWORK_OK:
                    socialNetworkIcon.setImageResource(R.drawable.icon_mini_ok);
                    break;
                case SOCIAL_NETWORK_FB:
                    socialNetworkIcon.setImageResource(R.drawable.icon_mini_fb);
                    break;
                case SOCIAL_NETWORK_VK:
                    socialNetworkIcon.setImageResource(R.drawable.icon_mini_vk);
                    break;
            }
            if (UserManager.getInstance().getUserAuth().getAvatarUrl() != null) {
                // Memory caching avoids reloading the avatar on each update. The default avatar is
                // shown when the URL is empty or loading fails.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageForEmptyUri(R.drawable.ic_avatar_)    // resource or drawable
                        .showImageOnFail(R.drawable.ic_avatar_)       // resource or drawable
                        .build();

                ImageLoader.getInstance().displayImage(UserManager.getInstance().getUserAuth().getAvatarUrl(), profileImage, options);
            } else {
                profileImage.setImageResource(R.drawable.ic_avatar_);
            }
            // Social users are labelled with the full name from their social auth plus the numeric
            // user id, for example "Name (id42)".
            userNameLabel.setText(UserManager.getInstance().getUserAuth().getFullName()+" (id"+String.valueOf(UserManager.getInstance().getUserObject().getId())+")");
        }
        else {
            String avatarURI = UserManager.getInstance().getUserObject().getAvatarUrl();
            // A null or empty stored avatar URL falls back to the default avatar. Otherwise
            // BitmapUtils builds the drawable from that URI.
            if (avatarURI == null || avatarURI.equals(""))
                profileImage.setImageResource(R.drawable.ic_avatar_);
            else
                profileImage.setImageDrawable(BitmapUtils.buildAvatarDrawable(getContext(), avatarURI));
            // firstName must be non-null, since equals and contains are called on it below.
            String firstName = UserManager.getInstance().getUserObject().getFirstName();
            Logger.logDebug("LeftPanel", "updateUserInfo getUserName=" + UserManager.getInstance().getUserDisplayName());
            // A first name that is just "id" plus the display name counts as unset, and a guest
            // label with the display name is shown instead. A real first name is shown with the
            // user id appended.
            if (!firstName.equals("id" + UserManager.getInstance().getUserDisplayName()))
                userNameLabel.setText(UserManager.getInstance().getUserObject().getFirstName() + " (id" + String.valueOf(UserManager.getInstance().getUserObject().getId()) + ")");
            else
                userNameLabel.setText(getResources().getString(R.string.string_screen_home_menu_guest_label) + UserManager.getInstance().getUserDisplayName());
            // Any first name containing "id0" overrides the label chosen above and also shows the
            // guest label with the display name.
            if (firstName.contains("id0")) {
                userNameLabel.setText(getResources().getString(R.string.string_screen_home_menu_guest_label) + UserManager.getInstance().getUserDisplayName());
                Logger.logDebug("LeftPanel", "updateUserInfo nam id0");
            }
        }
    }

	public MainActivity getController() {
		return controller;
	}

	/**
	 * Menu clicks, the profile image and the auth buttons all reach this activity, so set it
	 * before the panel can be tapped.
	 */
	public void setController(MainActivity controller) {
		this.controller = controller;
	}
}
