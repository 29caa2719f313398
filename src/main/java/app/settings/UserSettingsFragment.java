/*
 * Settings screen that shows the current user's options, theme and nickname and writes each change
 * straight into the objects held by UserManager. initViews looks up every view and then calls
 * bindListeners, which attaches the listeners first and afterwards copies the stored values into
 * the controls. Checkbox changes go through onCheckedChanged. Clicks go through onClick, which
 * also switches the theme, opens the about and nickname dialogs and leads to the feedback screens.
 * The back button, also triggered by onBackPressed, calls updateUserInDb(true) and options.save()
 * before going back.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.CheckBoxEx;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.views.ImageViewTheme;

import app.dialogs.CustomDialog;
import app.alvolia.AppRater;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;

import network.ApiClient;

import ui.fragment.BaseFragment;

public class UserSettingsFragment extends BaseFragment implements View.OnClickListener, CheckBoxEx.OnCheckedChangeListener {

    ImageViewTheme backButton;
    RadioButton themeRadio1;
    RadioButton themeRadio2;
    RadioButton themeRadio3;
    CheckBoxEx soundEnableCheck;
    CheckBoxEx autoNextQuestionCheck;
    CheckBoxEx skipGuessedLettersCheck;
    CheckBoxEx increasedRatioCheck;
    CheckBoxEx skipOpenLettersStartCheck;
    CheckBoxEx skipCenterDisplayCheck;
    CheckBoxEx bigKeyboardKeyCheck;
    CheckBoxEx zoomVolumeKeyCheck;
    /**
     * Shows the sensitivity text with the current value in parentheses, kept in step with the seek
     * bar.
     */
    TextView hyperSensitivityLabel;
    /**
     * Progress is the stored sensitivity minus 3, so progress 0 stands for a value of 3.
     */
    SeekBar hyperSensitivitySeekBar;
    CheckBoxEx autoDownloadCheck;
    CheckBoxEx onlyWifiCheck;
    CheckBoxEx informNewIssuesCheck;
    CheckBoxEx disabledNotificationsCheck;
    /**
     * Shows the user's first name and is updated when the nickname dialog accepts a new one.
     */
    TextView userNickLabel;
    TextViewEx changeNickView;
    TextViewEx aboutView;
    TextViewEx feedbackView;
    TextViewEx sendFeedbackView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_settings;
    }


    @Override
    public void onCheckedChanged(CheckBoxEx checkBox, boolean isChecked) {
        switch (checkBox.getId()) {
            case R.id.chSoundEnable:
                UserManager.getInstance().getOptions().setSounds(checkBox.isChecked());
                break;
            case R.id.chAutoNextQuestion:
                UserManager.getInstance().getOptions().setAutoNextQuestion(checkBox.isChecked());
                break;
            case R.id.chSkipGuessedLetters:
                UserManager.getInstance().getOptions().setSkipGuessedLetters(checkBox.isChecked());
                break;
            case R.id.chIncreasedRatio:
                UserManager.getInstance().getOptions().setIncreasedRatio(checkBox.isChecked());
                break;
            case R.id.chSkipOpenLettersStart:
                UserManager.getInstance().getOptions().setSkipOpenLettersStart(checkBox.isChecked());
                break;
            case R.id.chSkipCenterDisplayOnSelect:
                UserManager.getInstance().getOptions().setSkipCenterDisplayOnSelect(checkBox.isChecked());
                break;
            case R.id.chBigKeyboardKey:
                UserManager.getInstance().getOptions().setBigKeyboardKey(checkBox.isChecked());
                break;
            case R.id.chZoomVolumeKey:
                UserManager.getInstance().getOptions().setZoomVolumeKey(checkBox.isChecked());
                break;
            case R.id.chAutoDownload:
                UserManager.getInstance().getOptions().setAutoDownload(checkBox.isChecked());
                break;
            case R.id.chOnlyWifi:
                UserManager.getInstance().getOptions().setOnlyWifi(checkBox.isChecked());
                break;
            case R.id.chInformNewIssues:
                UserManager.getInstance().getOptions().setInformNewIssues(checkBox.isChecked());
                break;
            case R.id.chDisabledNotificationsSounds:
                UserManager.getInstance().getOptions().setDisabledNotificationsSounds(checkBox.isChecked());
                // Only this option is also written to SettingsPrefs under "user_notifications"
                // (true = notifications on), outside the options object.
                SettingsPrefs.saveBoolean("user_notifications", !UserManager.getInstance().getOptions().isDisabledNotificationsSounds());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_back:
                // Writes the user and the options before navigating back; leaving the screen by a
                // path that does not pass through this click skips these two calls.
                UserManager.getInstance().updateUserInDb(true);
                UserManager.getInstance().getOptions().save();
                getMainActivity().goBack();
                break;
            case R.id.rbTheme1:
            case R.id.rbTheme2:
            case R.id.rbTheme3:
                // The radio's tag must be a number: tag "2" gives theme 2, selects SOFT and leaves
                // only the second radio checked. A tag that is not an integer, including a missing
                // one read as "null", makes Integer.valueOf throw NumberFormatException.
                int theme = Integer.valueOf(String.valueOf(view.getTag()));
                // All three are cleared first so that exactly one ends up checked; a number other
                // than 1 to 3 leaves all three unchecked and the mode as it was.
                themeRadio1.setChecked(false);
                themeRadio2.setChecked(false);
                themeRadio3.setChecked(false);
                if (theme == 1) {
                    UserManager.getInstance().setThemeMode(ThemeManager.ThemeMode.NORMAL);
                    themeRadio1.setChecked(true);
                } else if (theme == 2) {
                    UserManager.getInstance().setThemeMode(ThemeManager.ThemeMode.SOFT);
                    themeRadio2.setChecked(true);
                } else if (theme == 3) {
                    UserManager.getInstance().setThemeMode(ThemeManager.ThemeMode.DARK);
                    themeRadio3.setChecked(true);
                }
                // The theme is re-applied from UserManager's mode, first with the application
                // context and then to the current activity.
                ThemeManager.getInstance().changeTheme(AppMain.getAppContext(), UserManager.getInstance().getThemeMode());
                ThemeManager.getInstance().applyTheme(getMainActivity());
                break;
            case R.id.tvAbout:
                // Inflated without a parent; the dialog takes it through setCustomView below.
                final View infoView = LayoutInflater.from(getMainActivity()).inflate(R.layout.dialog_info_layout, null);
                final CustomDialog dialog = new CustomDialog().init(getMainActivity(), R.style.Dialog);
                dialog.setTitle("О программе");
                dialog.setCancelable(true);
                dialog.setPositiveBackground(getMainActivity().getResources().getDrawable(R.drawable.btn_biruz_d), R.color.black_keyiphone);
                // The positive button opens the rules address from resources with a VIEW intent
                // and then closes the dialog.
                dialog.setPositiveButton("Условия", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(getMainActivity().getResources().getString(R.string.url_rules))));
                        dialog.dismiss();
                    }
                });
                TextView versionLabel = infoView.findViewById(R.id.versionLabel);
                // The version line is filled only if the layout has that label; its suffix is "p"
                // when ApiClient.isReleaseBuild() is true and "t" otherwise.
                if (versionLabel != null) {
                    versionLabel.setText("Версия: 2.0.13 (" + String.valueOf(113) + ")" + (ApiClient.isReleaseBuild() ? "p" : "t"));
                }
                TextView userIDLabel = infoView.findViewById(R.id.userIDLabel);
                // Without an auth record the label shows fixed text instead of an id.
                userIDLabel.setText("Пользователь: " + (UserManager.getInstance().getUserAuth() != null ? UserManager.getInstance().getUserAuth().getUserId() : "Неизвестно"));
                dialog.setCustomView(infoView);
                dialog.show(getMainActivity().getFragmentManager().beginTransaction(), null);
                break;
            case R.id.tvChangeUserNick:
                // The dialog edits a plain EditText seeded with the current first name.
                final EditText nickInput = new EditText(getMainActivity());
                nickInput.setText(UserManager.getInstance().getUserObject().getFirstName());
                final CustomDialog nickDialog = new CustomDialog().init(getMainActivity(), R.style.Dialog);
                nickDialog.setTitle(getString(R.string.string_UserSettingsFragment_nick));
                nickDialog.setCancelable(true);
                nickDialog.setCustomView(nickInput).setPositiveButton("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed and kept only if anything remains: "  Ann " sets "Ann",
                        // while a field of only spaces leaves the name unchanged. The dialog
                        // closes either way.
                        String nick = nickInput.getText().toString().trim();
                        if (nick.length() > 0) {
                            // Only the in-memory user object and the label change here; the back
                            // button path later calls updateUserInDb.
                            UserManager.getInstance().getUserObject().setFirstName(nick);
                            userNickLabel.setText(nick);
                        }
                        nickDialog.dismiss();
                    }
                });
                nickDialog.show(getMainActivity().getFragmentManager().beginTransaction(), null);
                break;
            case R.id.tvFeedback:
                // Navigates by the string key shown; the main activity resolves which screen it
                // opens.
                getMainActivity().navigateTo("MessagesScreen_Fragment");
                break;
            case R.id.tvSendFeedbackGooglePlay:
                // Hands this fragment to AppRater to start an in-app review request.
                AppRater.getInstance().requestInAppReview(this);
                break;
        }
    }

    @Override
    public void bindListeners() {
        // Listeners are attached before the controls receive their stored values below. Whether
        // those setChecked calls reach onCheckedChanged depends on CheckBoxEx; if they do, they
        // only write back the values just read.
        backButton.setOnClickListener(this);
        themeRadio1.setOnClickListener(this);
        themeRadio2.setOnClickListener(this);
        themeRadio3.setOnClickListener(this);
        soundEnableCheck.setOnCheckedChangeListener(this);
        autoNextQuestionCheck.setOnCheckedChangeListener(this);
        skipGuessedLettersCheck.setOnCheckedChangeListener(this);
        increasedRatioCheck.setOnCheckedChangeListener(this);
        skipOpenLettersStartCheck.setOnCheckedChangeListener(this);
        skipCenterDisplayCheck.setOnCheckedChangeListener(this);
        bigKeyboardKeyCheck.setOnCheckedChangeListener(this);
        zoomVolumeKeyCheck.setOnCheckedChangeListener(this);
        informNewIssuesCheck.setOnCheckedChangeListener(this);
        autoDownloadCheck.setOnCheckedChangeListener(this);
        onlyWifiCheck.setOnCheckedChangeListener(this);
        disabledNotificationsCheck.setOnCheckedChangeListener(this);
        changeNickView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        sendFeedbackView.setOnClickListener(this);
        //user theme
        themeRadio1.setChecked(UserManager.getInstance().getThemeMode() == ThemeManager.ThemeMode.NORMAL);
        themeRadio2.setChecked(UserManager.getInstance().getThemeMode() == ThemeManager.ThemeMode.SOFT);
        themeRadio3.setChecked(UserManager.getInstance().getThemeMode() == ThemeManager.ThemeMode.DARK);
        //user options
        soundEnableCheck.setChecked(UserManager.getInstance().getOptions().isSounds());
        autoNextQuestionCheck.setChecked(UserManager.getInstance().getOptions().isAutoNextQuestion());
        skipGuessedLettersCheck.setChecked(UserManager.getInstance().getOptions().isSkipGuessedLetters());
        increasedRatioCheck.setChecked(UserManager.getInstance().getOptions().isIncreasedRatio());
        skipOpenLettersStartCheck.setChecked(UserManager.getInstance().getOptions().isSkipOpenLettersStart());
        skipCenterDisplayCheck.setChecked(UserManager.getInstance().getOptions().isSkipCenterDisplayOnSelect());
        bigKeyboardKeyCheck.setChecked(UserManager.getInstance().getOptions().isBigKeyboardKey());
        zoomVolumeKeyCheck.setChecked(UserManager.getInstance().getOptions().isZoomVolumeKey());
        //user hyper sensitivity
        hyperSensitivityLabel.setText(getResources().getString(R.string.string_UserSettingsFragment_sensor_sensitivity) + " (" + String.valueOf(UserManager.getInstance().getOptions().isHyperSensitivity()) + ")");
        // Offset of 3: a stored 5 gives progress 2, and the label shows "(5)".
        hyperSensitivitySeekBar.setProgress(UserManager.getInstance().getOptions().isHyperSensitivity() - 3);
        hyperSensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hyperSensitivityLabel.setText(getResources().getString(R.string.string_UserSettingsFragment_sensor_sensitivity) + " (" + String.valueOf(progress + 3) + ")");
                UserManager.getInstance().getOptions().setHyperSensitivity(progress + 3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //user data
        autoDownloadCheck.setChecked(UserManager.getInstance().getOptions().isAutoDownload());
        onlyWifiCheck.setChecked(UserManager.getInstance().getOptions().isOnlyWifi());
        informNewIssuesCheck.setChecked(UserManager.getInstance().getOptions().isInformNewIssues());
        // This box holds the disabled flag itself, while SettingsPrefs keeps its inverse, written
        // in onCheckedChanged.
        disabledNotificationsCheck.setChecked(UserManager.getInstance().getOptions().isDisabledNotificationsSounds());
        // The nickname label starts from the user object's first name, the same field the nickname
        // dialog edits.
        userNickLabel.setText(UserManager.getInstance().getUserObject().getFirstName());
    }

    @Override
    public void initViews(View view) {
        // Every view that the listeners and the initial values need is looked up here;
        // bindListeners at the end relies on all of them being found.
        backButton = view.findViewById(R.id.btn_top_back);
        themeRadio1 = view.findViewById(R.id.rbTheme1);
        themeRadio2 = view.findViewById(R.id.rbTheme2);
        themeRadio3 = view.findViewById(R.id.rbTheme3);
        soundEnableCheck = view.findViewById(R.id.chSoundEnable);
        autoNextQuestionCheck = view.findViewById(R.id.chAutoNextQuestion);
        skipGuessedLettersCheck = view.findViewById(R.id.chSkipGuessedLetters);
        increasedRatioCheck = view.findViewById(R.id.chIncreasedRatio);
        skipOpenLettersStartCheck = view.findViewById(R.id.chSkipOpenLettersStart);
        skipCenterDisplayCheck = view.findViewById(R.id.chSkipCenterDisplayOnSelect);
        bigKeyboardKeyCheck = view.findViewById(R.id.chBigKeyboardKey);
        zoomVolumeKeyCheck = view.findViewById(R.id.chZoomVolumeKey);
        hyperSensitivityLabel = view.findViewById(R.id.tvHyperSensitivity);
        hyperSensitivitySeekBar = view.findViewById(R.id.sbHyperSensitivity);
        autoDownloadCheck = view.findViewById(R.id.chAutoDownload);
        onlyWifiCheck = view.findViewById(R.id.chOnlyWifi);
        informNewIssuesCheck = view.findViewById(R.id.chInformNewIssues);
        disabledNotificationsCheck = view.findViewById(R.id.chDisabledNotificationsSounds);
        userNickLabel = view.findViewById(R.id.tvUserNick);
        changeNickView = view.findViewById(R.id.tvChangeUserNick);
        aboutView = view.findViewById(R.id.tvAbout);
        feedbackView = view.findViewById(R.id.tvFeedback);
        sendFeedbackView = view.findViewById(R.id.tvSendFeedbackGooglePlay);
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends back navigation through the back button's click handler, so the user and the
        // options are written before going back.
        backButton.performClick();
    }

    @Override
    public void onViewCreated(View view) {
        // Only defers to the base class.
        super.onViewCreated(view);

    }
}
