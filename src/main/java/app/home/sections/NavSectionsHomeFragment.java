/*
 * Runs the home screen that lists skanword sets and the skanwords in them. bindViews finds the
 * views and then calls initListeners, which restores the saved language and local-source choice
 * and wires clicks, pull-to-refresh, tab changes, the connection listener and two event-bus
 * listeners. Most paths end in reloadSkanwords, which shows a progress state and then picks a
 * source. For the issue tab it uses cached sets, local-language sets, a server login followed by
 * loadAlvoliaPack, or offline database sets, and fills the list through showSetsList; the other
 * tabs read the database through showScanwordsList. The AppState dataReady flag and the SetsLoader
 * loaded flag are cleared before a reload to force a fresh fetch, and the language menu switches
 * between the Russian source and a local-language source, saving the choice in SettingsPrefs.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ListItem;
import app.adapters.PackListAdapter;
import app.adapters.AlvoliaPackAdapter;
import callbacks.ConfirmCallback;
import callbacks.ConnectionListener;
import callbacks.DownloadProgressListener;
import callbacks.Event;
import callbacks.EventListener;
import callbacks.ResultCallback;
import callbacks.TabSelectListener;
import app.debug.Logger;
import app.dialogs.OverlayDialog;
import app.dialogs.MessageDialog;
import events.DownloadEvent;
import ui.fragment.BaseFragment;
import app.home.AppState;
import app.home.SetsLoader;
import app.home.SkanwordCache;
import app.home.InfoSync;
import app.keyboard.ViewAnimations;
import model.LoadState;
import model.ProgressState;
import model.TaskFilter;
import model.TutorialStep;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.DelayedRunner;
import app.alvolia.LanguageUtil;
import app.alvolia.SettingsPrefs;
import app.alvolia.SkanwordSetManager;
import app.alvolia.TutorialManager;
import app.alvolia.UserManager;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.ClassSerializable.SkanwordsDataManager;
import talnetia.alvolia_fan.modules.SetsListObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.views.ImageViewTheme;
import talnetia.alvolia_fan.views.SectionListView;
import talnetia.alvolia_fan.views.TabExplorerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import social.SocialNetworkManager;

public class NavSectionsHomeFragment   extends BaseFragment implements View.OnClickListener
		,DownloadProgressListener
{
	@Override
	protected int getLayoutId() {
		// Layout whose view ids bindViews looks up.
		return R.layout.fragment_nav_sections_home;
	}

	/**
	 * Kept as a field so onDestroy can remove the same instance that initListeners registered for
	 * UPDATE_ISSUES_LIST.
	 */
	private EventListener issuesListener;
	/**
	 * Created for each downloadSet call and reused by onProgress, so progress updates are posted
	 * on the event of the most recently started download.
	 */
	private DownloadEvent downloadEvent;
	/**
	 * Registered for "TUTORIAL_STATE_CHANGED" in initListeners and removed with this same
	 * reference in onDestroy.
	 */
	private EventListener tutorialStateListener;

	RelativeLayout bodyContainer;
	TextView titleText;
	FrameLayout avatarButton;
	TextViewEx hintsLabel;
	ImageViewTheme settingsButton;
	TabExplorerView tabExplorer;
	SectionListView sectionList;
	SwipeRefreshLayout swipeRefresh;
	ImageView emptyImage;
	ProgressBar progressBar;
	LinearLayout localBanner;
	TextView localBannerLangTitle;
	TextView localBannerLangDesc;
	ImageView localBannerLangIcon;
	LinearLayout localBannerLangIconLayout;
	public ImageViewTheme localBackButton;
	LinearLayout localOpenLayout;
	FrameLayout langMenuLayout;
	ImageViewTheme closeLangMenuButton;
	LinearLayout langUkLayout;
	LinearLayout langPlLayout;
	LinearLayout langDeLayout;
	LinearLayout langSvLayout;
	LinearLayout langEsLayout;
	LinearLayout langItLayout;
	LinearLayout langFrLayout;
	LinearLayout langTrLayout;
	LinearLayout langEnLayout;
	LinearLayout langRuLayout;

	RelativeLayout tutorialLayout;
	TextView tutorialText;
	ImageView tutorialImage;

	/**
	 * Adapter for the issue-tab set list; showSetsList releases the old one before building a
	 * replacement.
	 */
	AlvoliaPackAdapter setsAdapter;
	/**
	 * Adapter for the started and finished tabs, rebuilt on every showScanwordsList call.
	 */
	PackListAdapter packListAdapter;
	/**
	 * Set true when reloadSkanwords starts and back to false in its onMain step; while it is true,
	 * further reloads are dropped and the local/Russian toggle only shakes the banner.
	 */
	public boolean isLoading;
	/**
	 * Becomes true on the first background run of reloadSkanwords; every later reload asks
	 * DelayedRunner for a delay of 3 instead of 0.
	 */
	public boolean loaded;

	/**
	 * Hook called near the end of initListeners; it does nothing here, and a subclass can override
	 * it to add setup.
	 */
	public void onExtraInit()
	{}
	@Override
	public void initListeners()
	{
		settingsButton.setOnClickListener(this);
		avatarButton.setOnClickListener(this);
		localBackButton.setOnClickListener(this);
		localOpenLayout.setOnClickListener(this);
		localBannerLangIconLayout.setOnClickListener(this);
		closeLangMenuButton.setOnClickListener(this);

		// Check local flag
		SetsLoader.getInstance().setLocal(SettingsPrefs.getFlag("local_tab_scanwords_show"));
		// If no language was saved, the loader gets the default from
		// LanguageUtil.getSupportedLanguage.
		String localLang = SettingsPrefs.getString("local_lang_select",  LanguageUtil.getSupportedLanguage());
		SetsLoader.getInstance().setLanguage(localLang);

		// Show Locale array if app language not RU
		String appLang = LanguageUtil.getAppLanguage();
		// Opens the language menu once for a non-Russian app language. For example, app language
		// "de" with "local_first_show" false saves true and opens the menu; later launches skip
		// it.
		if(!appLang.contains("ru") && !SettingsPrefs.getFlag("local_first_show"))
		{
			SettingsPrefs.saveBoolean("local_first_show", true);
			setLangMenuVisible(true);
		}

		AppState.getInstance().attach(this);

		// SetListener
		getMainActivity().setConnectionListener(new ConnectionListener() {
			@Override
			public void onConnectionChanged(boolean connected) {
				if(connected)	reloadSkanwords();
			}
		});

		updateLanguageUi();

		onExtraInit();

		isLoading = false;
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				// Caches are invalidated only when online, so an offline pull-to-refresh keeps the
				// flags and reloadSkanwords can still show stored data.
				if(ConnectivityReceiver.getInstance().isConnected())
				{
					// Cashed data to waiting
					AppState.getInstance().setDataReady(false);
					SetsLoader.getInstance().setLoaded(false);
				}
				reloadSkanwords();
			}
		});

		// Init explorer TABS for used types
		tabExplorer.setOnTabExplorerItemListener(new TabSelectListener()
		{
			@Override
			public void onTabSelected(ProgressState progressState, TabExplorerView tabExplorerView) {
				// Clearing the flag lets the reload for the new tab pass the guard in
				// reloadSkanwords even if an earlier load has not finished.
				isLoading = false;

				// Cashed data to waiting
				if(SetsLoader.getInstance().isLocal())
					SetsLoader.getInstance().setLoaded(false);
				else AppState.getInstance().setDataReady(false);

				// Each tab maps to one TaskFilter before reloading; other ProgressState values
				// change nothing but the cache flags.
				switch (progressState) {
					case NEW:
						AppState.getInstance().setListType(TaskFilter.ISSUE_TASKS);
						reloadSkanwords();
					break;
					case START:
						AppState.getInstance().setListType(TaskFilter.STARTED_TASKS);
						reloadSkanwords();
					break;
					case FINISH:
						AppState.getInstance().setListType(TaskFilter.FINISHED_TASKS);
						reloadSkanwords();
					break;
				}
			}
		});

		// The two enums are offset by one position. For example, a list type with ordinal 0
		// selects ProgressState.values()[1].
		tabExplorer.setSelectedState(ProgressState.values()[AppState.getInstance().getListType().ordinal() + 1]);

		// Post init listeners
		// If get event for update issues , we need reload it
		issuesListener = new EventListener() {
			@Override
			public void onEvent(Event event) {
				getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Only if need reload
						if (ConnectivityReceiver.getInstance().isConnected()) {
							if (SetsLoader.getInstance().isLocal())
								SetsLoader.getInstance().setLoaded(false);
							else AppState.getInstance().setDataReady(false);
						}
						if (ConnectivityReceiver.getInstance().isConnected())
						{
							InfoSync.getInstance().setUpdated(false);
						}

						// Closes the drawer first so the refreshed screen is not left behind it.
						if (getMainActivity().getLeftPanel().getVisibility() == View.VISIBLE)
							getMainActivity().getDrawerLayout().closeDrawer(GravityCompat.START);

						String currentScreenName = getMainActivity().getCurrentScreenName();

						// The reaction depends on the screen shown: home reloads its list, the
						// rating screen reloads its rating, and news and shop do nothing. The
						// rating branch casts the current fragment to RatingFragment.
						switch (currentScreenName) {
							case "NavSections_Home_Fragment":
								updateLanguageUi();
								reloadSkanwords();
							break;
							case "NavSections_Rating_Fragment":
								((RatingFragment) MainActivity.getCurrentFragment()).updateLanguageUi();
								((RatingFragment) MainActivity.getCurrentFragment()).loadRating();
							break;
							case "NavSections_News_Fragment":
							break;
							case "NavSections_Shop_Fragment":
							break;

						}
					}
				});
			}
		};
		AppMain.getEventBus().addListener(SkanwordsDataManager.UPDATE_ISSUES_LIST, issuesListener);


		// checkTutorialState posts its own view changes to the UI thread, so this listener calls
		// it directly.
		tutorialStateListener = new EventListener() {
			@Override
			public void onEvent(Event event) {
				checkTutorialState();
			}
		};
		AppMain.getEventBus().addListener("TUTORIAL_STATE_CHANGED", tutorialStateListener);

	}
	@Override
	public void bindViews(View v)
	{
		bodyContainer = v.findViewById(R.id.bodyMainConteiner);
		titleText = v.findViewById(R.id.text_top_menu);
		hintsLabel = v.findViewById(R.id.paneltopHintsCountLabel);
		settingsButton = v.findViewById(R.id.btn_top_settings);
		tabExplorer = v.findViewById(R.id.llBodyTabExplorer);
		sectionList = v.findViewById(R.id.lvList);
		swipeRefresh = v.findViewById(R.id.srlSwipeAndLoad);
		emptyImage = v.findViewById(R.id.ivEmptyList);
		progressBar = v.findViewById(R.id.pbUpdate);
		avatarButton = v.findViewById(R.id.btn_top_noavatar);
		localBanner = v.findViewById(R.id.bodyLocalBanner);
		localBannerLangTitle = v.findViewById(R.id.ivLocalBannerLangTitle);
		localBannerLangDesc = v.findViewById(R.id.ivLocalBannerLangDesc);
		localBannerLangIcon = v.findViewById(R.id.ivLocalBannerLangIcon);
		localBannerLangIconLayout = v.findViewById(R.id.llLocalBannerLangIcon);
		localBackButton = v.findViewById(R.id.btn_top_LocalBack);
		localOpenLayout = v.findViewById(R.id.llTop_LocalOpen);
		langMenuLayout = v.findViewById(R.id.bodyLocalBannerMenuLang);
		closeLangMenuButton = v.findViewById(R.id.btn_top_CloseMenuLocalLang);

		langUkLayout = v.findViewById(R.id.bodyLocalBannerMenuLangUK);
		langPlLayout = v.findViewById(R.id.bodyLocalBannerMenuLangPL);
		langDeLayout = v.findViewById(R.id.bodyLocalBannerMenuLangDE);
		langSvLayout = v.findViewById(R.id.bodyLocalBannerMenuLangSV);
		langEsLayout = v.findViewById(R.id.bodyLocalBannerMenuLangES);
		langItLayout = v.findViewById(R.id.bodyLocalBannerMenuLangIT);
		langFrLayout = v.findViewById(R.id.bodyLocalBannerMenuLangFR);
		langTrLayout = v.findViewById(R.id.bodyLocalBannerMenuLangTR);
		langEnLayout = v.findViewById(R.id.bodyLocalBannerMenuLangEN);
		langRuLayout = v.findViewById(R.id.bodyLocalBannerMenuLangRU);

		tutorialLayout = v.findViewById(R.id.tutorialView);
		tutorialText = v.findViewById(R.id.tutorialText);
		tutorialImage = v.findViewById(R.id.tutorialImage);

		// Init all listeners
		initListeners();
	}



	@Override
	public void onResume()
	{
		super.onResume();
		// Asks AppState to refresh its sets from the database each time the screen comes back to
		// the foreground.
		AppState.getInstance().refreshSetsFromDb();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removal needs the stored listener instances; without it the bus would keep calling into
		// a destroyed fragment.
		AppMain.getEventBus().removeListener(SkanwordsDataManager.UPDATE_ISSUES_LIST, issuesListener);
		AppMain.getEventBus().removeListener("TUTORIAL_STATE_CHANGED", tutorialStateListener);
	}


	@Override
	public void onBackPressed(){

		super.onBackPressed();
		if(getMainActivity().getDrawerLayout().getVisibility() == View.VISIBLE)
		{
			getMainActivity().getDrawerLayout().closeDrawer(GravityCompat.START);
		}
		else if(langMenuLayout.getVisibility() == View.VISIBLE)
		{
			setLangMenuVisible(false);
		}
		else
		{
			getMainActivity().finish();
		}
	}

	/**
	 * Posts to the UI thread, so reloadSkanwords can call it from its background step. LOAD and
	 * START show only the progress bar; EMPTY and ERROR show the shaking empty image.
	 */
	public void updateViewState(LoadState state)
	{
		getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				switch (state)
				{
					case OK:
						emptyImage.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						sectionList.setVisibility(View.VISIBLE);
					break;
					case EMPTY:
						emptyImage.setVisibility(View.VISIBLE);
						ViewAnimations.shakeView(emptyImage);
						sectionList.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						// An empty issue list while the language menu is hidden opens a dialog
						// whose button opens the menu and then dismisses the dialog.
						if(AppState.getInstance().getListType() == TaskFilter.ISSUE_TASKS && langMenuLayout.getVisibility() == View.GONE)
							new MessageDialog(NavSectionsHomeFragment.this)
							.setTitleText(AppMain.getInstance().getResources().getString(R.string.string_screen_home_dialog_empty_list_title))
							.setMessage(AppMain.getInstance().getResources().getString(R.string.string_screen_home_dialog_empty_list_mess))
							.setPositiveButton(AppMain.getInstance().getResources().getString(R.string.string_screen_home_dialog_empty_list_btn_title)
							, new ConfirmCallback() {
							    @Override
							    public void onConfirm(OverlayDialog dialog, View v)
                                {
                                    setLangMenuVisible(true);
                                    dialog.dismiss();
                                }
							}).show();
					break;
					case ERROR:
						emptyImage.setVisibility(View.VISIBLE);
						ViewAnimations.shakeView(emptyImage);
						sectionList.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					break;
					case LOAD:
					case START:
						emptyImage.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						sectionList.setVisibility(View.GONE);
					break;
				}

			}});

	}


	/**
	 * Builds a bonus header, a row made with (0, "", ""), a "sets from" header, then one row per
	 * set with viewType 1. The three fixed rows mean size > 3 is true only if at least one set
	 * exists: 2 sets give 5 items and OK, none give 3 and EMPTY.
	 */
	public void showSetsList()
	{
		ArrayList<ListItem> itemList = new ArrayList<>();
		ListItem.reset();

		itemList.add(new ListItem(1, "", getMainActivity().getResources().getString(R.string.string_screen_home_scan_item_header_scan_bonus)));
		itemList.add(new ListItem(0, "", ""));


		// Add sets header-----------------------
		itemList.add(new ListItem(1, "", getMainActivity().getResources().getString(R.string.string_screen_home_scan_item_header_scan_from)));

		// A null current list still produces the three fixed rows, so the result is the EMPTY
		// state.
		SetsListObject listObject =  AppState.getInstance().getCurrentSetsList();
		if(listObject != null)
		{
			for (SkanwordsSetInfo skanwordsSetInfo :
					listObject.getSetsList())
			{
				ListItem setListItem = new ListItem(skanwordsSetInfo, 0);
				setListItem.viewType = 1;
				itemList.add(setListItem);
			}
		}


		updateViewState(itemList.size() > 3 ? LoadState.OK:LoadState.EMPTY);

		// Update adapter
		sectionList.setAdapter(null);
		if (setsAdapter != null) setsAdapter.release();
		setsAdapter = new AlvoliaPackAdapter(sectionList, this, itemList, TaskFilter.ISSUE_TASKS);
		sectionList.setAdapter(setsAdapter);

		// Stops the pull-to-refresh spinner once the list is rebuilt.
		swipeRefresh.setRefreshing(false);

	}

	/**
	 * Used for the started and finished tabs. For each set of the current list type, it asks the
	 * database for that set's skanwords and adds a header plus rows only for sets with at least
	 * one match. Any exception is logged and the method ends.
	 */
	public void showScanwordsList()
	{
		try
		{
			ArrayList<ListItem> itemsList = new ArrayList<>();
			ListItem.reset();

			// With no current sets list, it returns before touching the adapter or the view state.
			if(AppState.getInstance().getCurrentSetsList() == null) return;
			List<SkanwordsSetInfo> list = AppState.getInstance().getCurrentSetsList().getSetsList(AppState.getInstance().getListType());
			if(list.size() > 0)
			{
				for(SkanwordsSetInfo setInfo : list)
				{
					// Add individual items
					final ArrayList<Skanword> skanwordsList =  getMainActivity().getDatabase().getTSkanword()
							.getSkanwordsForListType(AppState.getInstance().getListType(), setInfo.getId());
					if(skanwordsList.size() > 0)
					{
						// set Title
						itemsList.add(new ListItem(1, "", setInfo.getDisplayName()));

						// add item
						for(Skanword item: skanwordsList)
						{
							ListItem skanwordItem = new ListItem(item, 0);
							skanwordItem.viewType = 1;
							itemsList.add(skanwordItem);
						}
					}
				}
			}

			// Empty when no set had matching skanwords. For example, two sets with 0 and 3
			// skanwords give 1 header plus 3 rows, which is OK.
			updateViewState(itemsList.size() > 0 ? LoadState.OK : LoadState.EMPTY);
			packListAdapter = new PackListAdapter(this, 0, itemsList, AppState.getInstance().getListType());

			sectionList.setAdapter(packListAdapter);
			swipeRefresh.setRefreshing(false);

		}
		catch (Exception ex)
		{
			Logger.logDebug("NavSections_Home_Fragment", "updateListChangeScanwords e=" + ex );
		}
	}

	/**
	 * The guard on isLoading allows only one load at a time. The background step picks the source
	 * and posts list building to the UI thread, and onMain clears the flag and restores the dimmed
	 * controls.
	 */
	public void reloadSkanwords()
	{
		// Check thread loading flag
		if(isLoading)
		{
			// The dropped request still stops the pull-to-refresh spinner.
			swipeRefresh.setRefreshing(false);
			return;
		}
		// The local toggle controls are dimmed to 0.3 while loading and set back to 1 in onMain.
		localBackButton.setAlpha(0.3f);
		localOpenLayout.setAlpha(0.3f);
		isLoading = true;

		DelayedRunner.getInstance()
				.setHost(this)
				.setDelay(loaded ? 3 : 0)
				.runOnBackground(new DelayedRunner.CoverCallback() {
			@Override
			public void onBackground() {

				loaded = true;

				updateViewState(LoadState.START);

				// Update lists
				if(AppState.getInstance().getListType() != TaskFilter.ISSUE_TASKS)
				{
					// Show local data
					getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showScanwordsList();
						}});
				}
				else
				{
					// Check local version state
					if(AppState.getInstance().getDataReady() && !SetsLoader.getInstance().isLocal())
					{
						// Show local data
						getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showSetsList();
								updateLanguageUi();
							}});
					}
					else
					if(SetsLoader.getInstance().isLoaded() && SetsLoader.getInstance().isLocal())
					{
						// Show local data
						getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showSetsList();
								updateLanguageUi();
							}});
					}
					else
					{
						if (ConnectivityReceiver.getInstance().isConnected())
						{
							// Load data from server async
							AppState.getInstance().login(false, SocialNetworkManager.getInstance().getUser(), new ResultCallback() {
								@Override
								public void onResult(Object resultObject) {
									getMainActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Check local data
											AppState.getInstance().loadAlvoliaPack(new ResultCallback() {
												@Override
												public void onResult(Object resultObject)
												{
													showSetsList();
													updateLanguageUi();

													// Set tutorial state
													if(TutorialManager.getInstance().getTutorialState()
															!= TutorialStep.TUTORIAL_COMPLETE)
													{
														if(UserManager.getInstance().getUserObject().getScoreScanwords() == 0
																&& TutorialManager.getInstance().getTutorialState() ==
																TutorialStep.TUTORIAL_DISABLED)
														{
															TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_START);
														}
														else
														{
															TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_COMPLETE);
														}
													}
												}
											});
										}
									});

								}
							});
						}
						else
						{
							// Offline: show locally stored sets
							getMainActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Offline, local mode asks the loader for its stored pack. The
									// Russian source reads all sets from the database with an
									// empty argument and stores them as AppState's cached list
									// before showSetsList reads AppState's current list.
									if(SetsLoader.getInstance().isLocal())
									{
										SetsLoader.getInstance().loadAlvoliaPackLocal(new ResultCallback() {
											@Override
											public void onResult(Object resultObject)
											{
												showSetsList();
												updateLanguageUi();
											}
										});
									}
									else
									{
										// Show local data
										ArrayList<SkanwordsSetInfo> localSetsInfo = getMainActivity().getDatabase().getTSkanwordsSetInfo().getAllList("");
										SetsListObject listObject = new SetsListObject();
										listObject.setSetsList(localSetsInfo);
										AppState.getInstance().setCachedSetsList(listObject);

										showSetsList();
										updateLanguageUi();
									}

								}
							});

						}
					}
				}

			}

			@Override
			public void onMain()
			{
				// Reset here, after the background step, so a new reload can start.
				isLoading = false;
				getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						localBackButton.setAlpha(1f);
						localOpenLayout.setAlpha(1f);}});
			}
		});
	}

	public void setLangMenuVisible(boolean visible)
	{
		// Hiding only sets the menu to GONE. Showing rebuilds each row's click listener and
		// highlight and replays the entry animation.
		langMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

		if(visible)
		{
			// These three arrays are parallel and share one index: row i, flag drawable i and code
			// i must describe the same language, and the row's tag stores i.
			LinearLayout[] langs = new LinearLayout[] {langUkLayout, langPlLayout, langDeLayout, langSvLayout,
					langEsLayout, langItLayout, langFrLayout, langTrLayout, langEnLayout, langRuLayout};
			int[] langIcons = new int[] {R.drawable.land_ukrain, R.drawable.land_polsha, R.drawable.land_germany,
				R.drawable.land_shveciya, R.drawable.land_ispaniya, R.drawable.land_italy, R.drawable.land_france,
				R.drawable.land_turkiye, R.drawable.land_usa, R.drawable.land_russia};
			String[] langsCode = new String[] {"uk", "pl", "de", "sv", "es", "it", "fr", "tr", "en", "ru"};

			View.OnClickListener langClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Reads back the index that the loop below stored as the row's tag.
					int pos = Integer.valueOf(String.valueOf(view.getTag()));

					// Animate flag change to main menu
					try{
						// A copy of the row's flag, its second child, flies to the banner icon;
						// any failure is only logged, and the language switch goes on.
						ImageView flyingIcon = new ImageView(getContext());
						int[] targetPos = new int[2];
						langs[pos].getChildAt(1).getLocationOnScreen(targetPos);

						flyingIcon.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen._30ssp),
								(int) getResources().getDimension(R.dimen._20ssp)));
						flyingIcon.setImageResource(langIcons[pos]);
						bodyContainer.addView(flyingIcon);

						ViewAnimations.flyViewToTarget(bodyContainer, flyingIcon, langs[pos].getChildAt(1), NavSectionsHomeFragment.this.localBannerLangIcon);
					}catch (Exception e) {
						Logger.logWarning("NavSections_Home_Fragment", "e=" + e);
					}

                    // Hide menu
                    setLangMenuVisible(false);


					// Update local scanwords
					String langCode = langsCode[pos];


					// If we select RUSSIAN language
					if(langCode.equals("ru"))
					{
						if(SetsLoader.getInstance().isLocal())
						{
							SetsLoader.getInstance().setLocal(false);
							SettingsPrefs.saveBoolean("local_tab_scanwords_show", false);
						}
					}
					else    // Select new LOCALIZATION
					{
						SettingsPrefs.saveString("local_lang_select", langCode);

						// Activate local scanwords for the selected language
						SetsLoader.getInstance().setLanguage(langCode);
						if(!SetsLoader.getInstance().isLocal())
						{
							SetsLoader.getInstance().setLocal(true);
							SettingsPrefs.saveBoolean("local_tab_scanwords_show", true);
						}
					}
					// Clearing isLoading and the loader's loaded flag makes the reload pass the
					// guard and fetch sets for the new language.
					NavSectionsHomeFragment.this.isLoading = false;
					SetsLoader.getInstance().setLoaded(false);
					reloadSkanwords();
				}
			};

			// All rows start fully transparent so the loop below can fade them in.
			for(int j = 0; j < 10; j++)
				langs[j].setAlpha(0f);

			// Init all language items
			for(int i = 0; i < 10; i++)
			{
				LinearLayout langRow = langs[i];
				langRow.setTag(i);
				langRow.setOnClickListener(langClickListener);
				// Highlight active language at open menu
				langRow.setBackground(null);
				// Outside local mode the highlighted row is "ru" whatever language the loader
				// holds.
				String localLang = SetsLoader.getInstance().getLanguage();
				if(!SetsLoader.getInstance().isLocal()) localLang = "ru";
				if(localLang.equals(langsCode[i]))
				{
					// The active row gets a left-to-right gradient that starts fully transparent.
					langRow.setBackground(createGradient(Color.parseColor("#00ff0000"),
							Color.parseColor("#db7312")));
				}

				langRow.invalidate();

				// Rows slide in from -100 px over 500 ms, each starting 25 ms after the one
				// before; row 9 starts 225 ms after row 0.
				langRow.setTranslationX(-100f);
				langRow.animate().alpha(1.0f).setStartDelay(i*25).setDuration(500).translationX(0f).start();
			}

		}
	}

	/**
	 * Two-stop gradient from left to right, used to highlight the active language row.
	 */
	private GradientDrawable createGradient(int startColor, int endColor) {
		return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
	}

	@Override
	@SuppressLint("StringFormatMatches")
	public void updateLanguageUi()
	{
		super.updateLanguageUi();
		titleText.setTextColor(AppMain.getInstance().getResources().getColor(ThemeManager.getInstance().titleTextColor));

		// Update hints counter
		hintsLabel.setAnimatedText(UserManager.getInstance().getUserObject().getHints(), true);

		switch (SetsLoader.getInstance().getLanguage())
		{
			case "uk": // Ukrainian
			{
				localBannerLangIcon.setImageResource(R.drawable.land_ukrain);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_uk));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "pl": //Polish
			{
				localBannerLangIcon.setImageResource(R.drawable.land_polsha);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_pl));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "de": //German
			{
				localBannerLangIcon.setImageResource(R.drawable.land_germany);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_de));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "sv": //Swedish
			{
				localBannerLangIcon.setImageResource(R.drawable.land_shveciya);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_sv));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "es": //Spanish
			{
				localBannerLangIcon.setImageResource(R.drawable.land_ispaniya);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_es));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "it": //Italian
			{
				localBannerLangIcon.setImageResource(R.drawable.land_italy);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_it));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "fr": //French
			{
				localBannerLangIcon.setImageResource(R.drawable.land_france);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_fr));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "tr": //Turkish
			{
				localBannerLangIcon.setImageResource(R.drawable.land_turkiye);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_tr));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;
			case "en": //English
			{
				localBannerLangIcon.setImageResource(R.drawable.land_usa);
				localBannerLangTitle.setText(AppMain.getInstance()
						.getResources().getString(R.string.string_main_lang_en));
				localBannerLangDesc.setText(SetsLoader.getInstance().getBannerTitle());
			}
			break;

		}

		// Only one toggle control is visible: the back button in local mode, the open control
		// otherwise.
		if(SetsLoader.getInstance().isLocal())
		{
			localOpenLayout.setVisibility(View.GONE);
			localBackButton.setVisibility(View.VISIBLE);
		}
		else
		{
			localOpenLayout.setVisibility(View.VISIBLE);
			localBackButton.setVisibility(View.GONE);
			localBannerLangIcon.setImageResource(R.drawable.land_russia);

		}

		// The banner starts hidden and is made visible on the first refresh.
		if(localBanner.getVisibility() == View.GONE) localBanner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.llLocalBannerLangIcon:	// click to open lang select menu
				setLangMenuVisible(true);
			return;
			case R.id.btn_top_CloseMenuLocalLang:	// close menu lang
				setLangMenuVisible(false);
			return;
			case R.id.btn_top_LocalBack:	// click on back to Russian
			case R.id.llTop_LocalOpen:	// click to active to local scanwords
			{
				// A source change during a load is refused with a shake instead of starting a
				// second load.
				if(isLoading)
				{
					ViewAnimations.shakeView(localBanner);
                    return;
				}

				// Both controls flip the local flag, so the same code handles going local and
				// going back. The choice is saved, both caches are invalidated, and the banner is
				// updated before the reload starts.
				SetsLoader.getInstance().setLocal(!SetsLoader.getInstance().isLocal());
				SettingsPrefs.saveBoolean("local_tab_scanwords_show", SetsLoader.getInstance().isLocal());

				// Cashed data to waiting
				AppState.getInstance().setDataReady(false);
				SetsLoader.getInstance().setLoaded(false);

				updateLanguageUi();

				reloadSkanwords();

			}
			return;

			case R.id.btn_top_noavatar:
				// The avatar button opens or closes the main drawer.
				getMainActivity().toggleDrawer();
			return;

			case R.id.btn_top_settings:

				// Open settings
				getMainActivity().navigateTo("UserSettingsFragment");
			return;

		}
	}


	// Download set to local device
	public void downloadSet(SkanwordsSetInfo skanwordsSetInfo, View v)
	{
		Logger.logDebug("", "clickDownload");

		if(TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_START)
			TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_ISSUE_DOWNLOADING);

		downloadEvent = new DownloadEvent(skanwordsSetInfo.getId(), "EVENT_SET_DOWNLOAD_PROGRESS").setSetInfo(skanwordsSetInfo).setProgress(0);
		AppMain.getEventBus().post(downloadEvent);

		SkanwordSetManager.getInstance().loadSet(getMainActivity(), skanwordsSetInfo, this, new HashMap<>());

	}


	// Click to show scanwords and play it
	public void openSetItem(SkanwordsSetInfo skanwordsSetInfo)
	{
		Logger.logDebug("", "clickItem skanwordsSetInfo");

		// Null sets and sets without a downloaded pack are ignored, so tapping them does nothing.
		if(skanwordsSetInfo != null && skanwordsSetInfo.getDownloadPack())
		{
			Logger.logDebug("SkanwordsMenuIssuesList", " alvolia Issue ScanwordsIssuesList 105");

			if(TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_ISSUE_DOWNLOADED)
				TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_ISSUE_OPENED);

			// Prepare scanwords list
			SkanwordCache.getInstance().setSkanwords(skanwordsSetInfo.getListSkanwords());
			SkanwordCache.getInstance().setPackId(skanwordsSetInfo.getId());
			SkanwordCache.getInstance().setLang(skanwordsSetInfo.getLang());
			// The title is the localized "from" prefix, a space, then the set name.
			SkanwordCache.getInstance().setTitle(getMainActivity().getResources().getString(R.string.string_screen_home_scan_item_title_scan_from) + " " + skanwordsSetInfo.getName());

			// Open fragment
			getMainActivity().navigateTo("PackViewScreen_Fragment");
		}

	}




	@Override
	public void onProgress(int progress)
	{
		// Updates the shared event's progress and posts it again, so listeners keep seeing the
		// same set id.
		AppMain.getEventBus().post(downloadEvent.setProgress(progress));
	}



	/**
	 * The overlay is shown only in the START or ISSUE_DOWNLOADED state and only when at least one
	 * set is listed. The text and image change only for ISSUE_DOWNLOADED. The null checks skip
	 * view work if the views are not bound, and any exception is logged.
	 */
	protected void checkTutorialState()
	{
		try{
			boolean show = false;

			if(TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_START)
			{
				if(getSetsCount() > 0) show = true;
			}
			else if(TutorialManager.getInstance().getTutorialState()
					== TutorialStep.TUTORIAL_ISSUE_DOWNLOADED)
			{
				if(getSetsCount() > 0) show = true;
			}

			final boolean showF = show;

			getMainActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(NavSectionsHomeFragment.this.tutorialLayout != null
							&& NavSectionsHomeFragment.this.tutorialImage != null)
					{
						NavSectionsHomeFragment.this.tutorialLayout.setVisibility(showF ? View.VISIBLE : View.GONE);
						if(TutorialManager.getInstance().getTutorialState()
								== TutorialStep.TUTORIAL_ISSUE_DOWNLOADED)
						{
							tutorialText.setText(getResources().getString(R.string.string_screen_home_tutorial_issue_downloaded));
							tutorialImage.setImageResource(R.drawable.tutorial_img_issue_open);
						}
					}
					}});

		}catch(Exception e){ Logger.logDebug("NavSections_Home_Fragment", "checkTutorialState error = "+e); }
	}

	/**
	 * Returns 0 when AppState has no current list or that list holds no set list; otherwise the
	 * number of sets.
	 */
	public int getSetsCount()
	{
		if(AppState.getInstance().getCurrentSetsList() == null) return 0;
		return AppState.getInstance().getCurrentSetsList().getSetsList() != null
                ? AppState.getInstance().getCurrentSetsList().getSetsList().size() : 0;
	}



}
