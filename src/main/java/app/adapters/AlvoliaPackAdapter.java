/*
 * Binds the home list of skanword sets, where row 1 is a timer row and the other rows are section
 * headers (type 1) or set rows drawn as default, downloading or downloaded. Inflated rows are kept
 * in viewCache, keyed by set id or by -1 - position, so the download-progress and
 * application-timer listeners added in the constructor can find and refresh a row without a
 * getView pass. handleDownloadEvent stores progress in SkanwordSetManager, and bindSetView and
 * updateProgressView read it back to choose each row's layout. release removes both listeners;
 * until it runs they stay registered with the event manager.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.ClassSerializable.SkanwordsDataManager;
import talnetia.alvolia_fan.modules.ClassSerializable.UserUpdatesManager;
import talnetia.alvolia_fan.modules.DailyBonusObject;
import talnetia.alvolia_fan.modules.SetsListObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.views.SectionListView;

import java.util.ArrayList;
import java.util.HashMap;

import auth.AuthManager;
import app.dialogs.HintsBonusDialog;
import callbacks.Event;
import callbacks.EventListener;
import events.DownloadEvent;
import events.UpdateIssuesEvent;
import app.home.sections.NavSectionsHomeFragment;
import app.debug.Logger;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.DelayedRunner;
import app.alvolia.SkanwordSetManager;
import app.alvolia.TutorialManager;
import app.alvolia.UserManager;
import model.DownloadState;
import model.TaskFilter;
import model.TutorialStep;
import network.ApiClient;
import network.BasicParam;
import network.RequestParam;
import app.home.AppState;
import app.keyboard.DateUtils;
import app.keyboard.DurationUtils;

public class AlvoliaPackAdapter extends BaseListAdapter {

	/**
	 * Flat row list whose order defines list positions; the constructor replaces this empty
	 * default with the caller's list.
	 */
	ArrayList<ListItem> items = new ArrayList<>();
	/**
	 * Set only by setBonusBodyVisible and read on every timer tick to keep the bonus block
	 * showing.
	 */
	private boolean bonusBodyVisible = false;
	private LayoutInflater inflater;
	private SectionListView listView;
	/**
	 * Only ISSUE_TASKS registers a timer listener; the value is also passed to the database
	 * progress queries.
	 */
	public TaskFilter listType;

	/**
	 * Null whenever no timer listener is registered, so removal can be skipped safely.
	 */
	private EventListener timerListener;
	private EventListener downloadListener;

	private NavSectionsHomeFragment host;

	/**
	 * Child views of one set row, stored as that row's tag; the timer row carries an empty
	 * instance whose fields are all null.
	 */
	static class ViewHolder {
		RelativeLayout bodyItem;

		LinearLayout loadPackBody;
		TextView downloadButton;
		LinearLayout ratingBody;
		TextView packTitle;
		TextView labelPrepare;
		TextView progressText;
		TextView setLabel;
		TextView scoreText;
		ImageView typeIcon;
		LinearLayout loadBox;
		ImageView arrowIcon;
		ProgressBar progressBar;
		FrameLayout sectionTextBody;
		TextView sectionText;
	}

	/**
	 * Takes the caller's list by reference, so later edits to it change what getCount and getItem
	 * see.
	 */
	public AlvoliaPackAdapter(SectionListView listView, NavSectionsHomeFragment host, ArrayList<ListItem> items, TaskFilter listType) {
		this.host = host;
		inflater = LayoutInflater.from(host.getHostActivity());
		this.listType = listType;
		this.listView = listView;
		viewCache = new HashMap<>();
		this.items = items;

		// Both section passes iterate items, so they must run after the caller's list is assigned.
		setSectionCount(countSectionItems());
		assignSectionPositions();
		updateTimerListener(true);

		downloadListener = new EventListener() {
			@Override
			public void onEvent(Event event) {
				// The cast assumes only DownloadEvent objects are dispatched under this event
				// name.
				DownloadEvent downloadEvent = (DownloadEvent) event;
				handleDownloadEvent(downloadEvent.getSetId(), downloadEvent.getSetInfo(), downloadEvent.getProgress());
			}
		};
		AppMain.getEventManager().addListener("EVENT_SET_DOWNLOAD_PROGRESS", downloadListener);
	}

	/**
	 * Unregisters the timer and download listeners of an adapter the list no longer shows.
	 */
	public void release() {
		updateTimerListener(false);
		AppMain.getEventManager().removeListener("EVENT_SET_DOWNLOAD_PROGRESS", downloadListener);
	}

	/**
	 * Progress values: 0 means started, -1 failed, 100 finished, anything else is a percentage.
	 * The row is looked up by set id as the viewCache key, and the labelPrepare text is compared
	 * with the set's display name so that only a cached row still showing this set is rebound.
	 * Example: progress 40 is stored, matches neither -1 nor 100, and the posted runnable only
	 * calls updateProgressView.
	 */
	private void handleDownloadEvent(int setId, final SkanwordsSetInfo info, final int progress) {
		final ViewHolder holder = getViewHolder(setId);
		final TextView label = holder != null ? holder.labelPrepare : null;

		if (progress == 0) { // download started
			SkanwordSetManager.getInstance().markDownloaded(info);
			if (label != null && label.getText().equals(info.getDisplayName())) {
				bindSetView(holder, info, AdapterView.INVALID_POSITION);
			}
			Logger.logDebug("AlvoliaPackAdapter", "StarDownloading set " + info.getDisplayName());
		} else {
			// Every non-zero value, including -1 and 100, is stored first; the failure and
			// completion branches then clear it again.
			SkanwordSetManager.getInstance().setProgress(info, progress);

			if (progress == -1) { // failure
				SkanwordSetManager.getInstance().clearProgress(info);

				// A failed download during the downloading tutorial step rewinds the tutorial to
				// its start, while a finished one advances it.
				if (TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_ISSUE_DOWNLOADING) {
					TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_START);
				}
			} else if (progress == 100) { // complete
				if (TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_ISSUE_DOWNLOADING) {
					TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_ISSUE_DOWNLOADED);
				}

				SkanwordSetManager.getInstance().clearProgress(info);

				// On completion every row is rebuilt so state, icon and progress text are redrawn
				// from the database.
				host.getHostActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.logDebug("AlvoliaPackAdapter", " set downloaded 2");
						Logger.logDebug("AlvoliaPackAdapter", " set downloaded  notifyDataSetChanged");
						if (holder != null)
							notifyDataSetChanged();
						else
							notifyDataSetChanged();
					}
				});
			}

			// Skipped when the fragment has no activity. Example: progress 100 with the label
			// matching rebinds the whole row out of the progress layout; progress 40 only moves
			// the bar.
			if (host.getHostActivity() != null) {
				host.getHostActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (label != null && label.getText().equals(info.getDisplayName()) && (progress == 100 || progress == -1)) {
							bindSetView(holder, info, AdapterView.INVALID_POSITION);
						} else {
							updateProgressView(holder, info);
						}
					}
				});
			}
		}
	}

	/**
	 * With set false the listener is removed and nulled. With set true and the ISSUE_TASKS list it
	 * first removes any existing listener, so repeated calls never leave two registered; other
	 * list types get no timer at all.
	 */
	private void updateTimerListener(boolean set) {
		if (!set) {
			if (timerListener != null) {
				AppMain.getEventManager().removeListener("APPLICATION_TIMER_EVENT", timerListener);
			}
			timerListener = null;
		} else {
			if (listType == TaskFilter.ISSUE_TASKS) {
				updateTimerListener(false);

				timerListener = new EventListener() {
					@Override
					public void onEvent(Event event) {
						// Ticks are ignored while MainActivity is inactive, and any exception in a
						// tick is logged and dropped.
						if (MainActivity.active) {
							if ((host != null)) {
								try {
									if (AppState.getInstance().getCurrentSetsList() != null) {
										// Computed on the tick's thread and captured by the posted
										// runnable.
										final long timeTillTomorrowIssue = AppState.getInstance().getCurrentSetsList().timeTillTomorrowIssue();
										if (host.getHostActivity() == null) return;
										host.getHostActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The timer row is always list position 1, and
												// getChildAt counts visible children, so its index
												// is shifted by the first visible position; it is
												// null once the row has scrolled out of view.
												View view = listView.getChildAt(1 - listView.getFirstVisiblePosition());
												if (view != null) {
													// While the bonus is marked visible, each tick hides
													// the countdown header again and shows the bonus
													// block.
													if (bonusBodyVisible) {
														LinearLayout llTimerHeader = view.findViewById(R.id.body_time);
														if (llTimerHeader != null) {
															LinearLayout llBonusTimer = view.findViewById(R.id.body_everyday_bonus);

															llTimerHeader.setVisibility(View.GONE);
															llBonusTimer.setVisibility(View.VISIBLE);
														}
													}
													// Without a tomorrow set there is no countdown to
													// draw; this return also skips the bonus expiry
													// check below.
													if ((AppState.getInstance().getCurrentSetsList() == null) || (AppState.getInstance().getCurrentSetsList().getTomorrowSet() == null)) {
														return;
													}
													TextView txtTimer = view.findViewById(R.id.txttimer);
													if (txtTimer != null)
														txtTimer.setText(timeTillTomorrowIssue > 0 ? DurationUtils.formatDuration(timeTillTomorrowIssue) : "Готово");
													TextView txtTimerBonus = view.findViewById(R.id.setLabel);
													if (txtTimerBonus != null)
														txtTimerBonus.setText(timeTillTomorrowIssue > 0 ? AppMain.getAppContext().getResources().getString(R.string.string_screen_home_scan_item_ready_new_scan) : AppMain.getAppContext().getResources().getString(R.string.string_screen_home_scan_item_ready_new_update_scan));
												}

												// the daily bonus timer has run out
												if (AppState.getInstance().getDailyBonus() != null && (AppState.getInstance().getDailyBonus().getDownloadedTime() - DateUtils.currentUnixTime()) + AppState.getInstance().getDailyBonus().getTimeLeft() * 1000 < 0) {
													try {
														showBonusIfAvailable();
													} catch (Exception e) {
														Logger.logDebug("MainMenuActivity", " mTimerEventListener " + e);
													}
												}
											}
										});
									}
								} catch (Exception e) {
									Logger.logError(e, "AlvoliaPackAdapter", "setTimerEventListener -> onEvent err=" + e);
								}
							}
						}
					}
				};
				AppMain.getEventManager().addListener("APPLICATION_TIMER_EVENT", timerListener);
			}
		}
	}


	/**
	 * Cached rows are returned whatever convertView the list passes in, so each set keeps one view
	 * for the adapter's lifetime.
	 */
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Position 1 is the timer row; it is cached under key -2 and gets an empty holder only so
		// getTag is never null.
		if (position == 1) {
			if (viewCache.containsKey(-1 - position) && (viewCache.get(-1 - position) != null)) {
				v = viewCache.get(-1 - position);
			} else {

				v = inflater.inflate(R.layout.item_timer_row, parent, false);
				v.setTag(new ViewHolder());
				viewCache.put(-1 - position, v);
			}

			LinearLayout llBodyBannerMain = v.findViewById(R.id.llBodyMainBanner);
			LinearLayout llBodyBackToMain = v.findViewById(R.id.llBodyBackToMainBlock);
			LinearLayout llBodyBackToMainBlock = v.findViewById(R.id.llBodyBackToMain);

			// With a tomorrow set and an hourly bonus the banner replaces the back block, but only
			// if the back block is showing. Otherwise the back block is shown and its click
			// presses the fragment's localBackButton.
			if ((AppState.getInstance().getCurrentSetsList() != null) && (AppState.getInstance().getCurrentSetsList().getTomorrowSet() != null) && AppState.getInstance().getCurrentSetsList().getBonusHourly() != null) {

				if (llBodyBackToMain.getVisibility() == View.VISIBLE) {
					llBodyBannerMain.setVisibility(View.VISIBLE);
					llBodyBackToMain.setVisibility(View.GONE);
				}

			} else {
				llBodyBannerMain.setVisibility(View.GONE);
				llBodyBackToMain.setVisibility(View.VISIBLE);
				llBodyBackToMainBlock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						host.localBackButton.performClick();
					}
				});
			}
			return v;
		}


		// Set rows are cached by set id so download events can find them; rows without a valid set
		// fall back to the negative key -1 - position, apart from the set ids.
		int id = -1 - position;
		final ListItem item = (ListItem) getItem(position);
		SkanwordsSetInfo setInfo = item.setInfo;
		if (setInfo != null && setInfo.isValid()) {
			id = setInfo.getId();
		}

		final ViewHolder holder;
		// Example: a set with id 57 is cached under 57, while a header at position 4 with no valid
		// set is cached under -5.
		if (viewCache.containsKey(id) && (viewCache.get(id) != null)) {
			v = viewCache.get(id);
			holder = (ViewHolder) v.getTag();
		} else {
			v = inflater.inflate(R.layout.item_list_day_alvolia, parent, false);

			holder = new ViewHolder();
			holder.bodyItem = v.findViewById(R.id.llBodyItem);

			holder.loadPackBody = v.findViewById(R.id.body_LoadPack);
			holder.downloadButton = v.findViewById(R.id.downloadButton);
			holder.ratingBody = v.findViewById(R.id.body_reiting);

			holder.packTitle = v.findViewById(R.id.tvPackTitle);
			holder.labelPrepare = v.findViewById(R.id.setLabelPrepare);
			holder.progressText = v.findViewById(R.id.setProgress);
			holder.setLabel = v.findViewById(R.id.setLabel);
			holder.scoreText = v.findViewById(R.id.setScore);

			holder.typeIcon = v.findViewById(R.id.setTypeIcon);

			holder.loadBox = v.findViewById(R.id.llload);
			holder.arrowIcon = v.findViewById(R.id.arrowIcon);
			holder.progressBar = v.findViewById(R.id.progressBar);

			holder.sectionTextBody = v.findViewById(R.id.llSectionText);
			holder.sectionText = v.findViewById(R.id.tvSectionText);


			v.setTag(holder);

			viewCache.put(id, v);
		}


		// Headers hide the set body and show their title; set rows pass their position to
		// bindSetView so the click handler can resolve the set later.
		if (item.type == 1) {
			holder.bodyItem.setVisibility(View.GONE);
			holder.sectionTextBody.setVisibility(View.VISIBLE);
			holder.sectionText.setText(item.title);
		} else {
			bindSetView(holder, setInfo, position);
		}

		return v;
	}

	/**
	 * Does nothing unless the holder has a set body and the set is valid. The state starts as
	 * DEFAULT, becomes DOWNLOADED when files exist and the database has a record, and becomes
	 * DOWNLOADING whenever the manager reports the set as loading, which overrides DOWNLOADED.
	 */
	public void bindSetView(final ViewHolder holder, final SkanwordsSetInfo info, final int position) {
		if (holder != null && holder.bodyItem != null && info != null && info.isValid()) {
			DownloadState state = DownloadState.DEFAULT;

			holder.bodyItem.setVisibility(View.VISIBLE);
			holder.sectionTextBody.setVisibility(View.GONE);

			holder.packTitle.setText("[" + info.getDisplayName() + "]");
			holder.labelPrepare.setText(info.getDisplayName());
			// The background step only posts back to the UI thread, where the database read fills
			// the set's skanword list and sets the icon from the first cover thumbnail or a
			// default drawable; an empty list leaves the icon unchanged.
			DelayedRunner.getInstance().setDelay(0).runOnBackground(new DelayedRunner.Callback() {
				@Override
				public void onMain() {
				}

				@Override
				public void onBackground() {
					host.getHostActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ArrayList<Skanword> skanwordArrayList = host.getHostActivity().getDatabase().getTSkanword().getSkanwordsForListType(TaskFilter.ISSUE_TASKS, info.getId());
							if (skanwordArrayList != null) {
								info.setDownloadPack(true);
								info.setListSkanwords(skanwordArrayList);

								Bitmap coverBitmapThumb = null;
								if (skanwordArrayList.size() > 0) {
									coverBitmapThumb = skanwordArrayList.get(0).getImageCoverData(true);
									if (coverBitmapThumb == null)
										holder.typeIcon.setImageResource(R.drawable.icon_scanwords_issue_);
									else
										holder.typeIcon.setImageBitmap(coverBitmapThumb);
								}
							}
						}
					});
				}
			});
			SkanwordsSetInfo dbSetInfo = null;
			if (info.hasDownloadedFiles()) {
				// The record is kept for the progress text of downloaded sets.
				dbSetInfo = host.getHostActivity().getDatabase().getTSkanwordsSetInfo().getSkanwordSetInfoWithId(info.getId(), true);
				if (dbSetInfo != null) {
					state = DownloadState.DOWNLOADED;
				}
			}

			if (SkanwordSetManager.getInstance().isLoaded(info)) {

				state = DownloadState.DOWNLOADING;
			}

			holder.arrowIcon.setVisibility(state == DownloadState.DOWNLOADED ? View.VISIBLE : View.GONE);

			// A downloading set only gets the common part here: download controls hidden, title
			// and icon shown. updateProgressView then draws its bar.
			if (state != DownloadState.DEFAULT) {
				holder.downloadButton.setVisibility(View.GONE); //load btn
				holder.loadPackBody.setVisibility(View.GONE); //load

				holder.packTitle.setVisibility(View.VISIBLE); //title
				holder.typeIcon.setVisibility(View.VISIBLE); //set type
				if (state == DownloadState.DOWNLOADED) {
					// Здесь загруженный пакет

					holder.progressText.setText(host.getHostActivity().getDatabase().getTSkanwordsSetInfo().getProgressOfSetInfo(dbSetInfo, listType));
					holder.progressText.setVisibility(View.VISIBLE);

					if (holder.scoreText != null) {
						if ((host.getHostActivity().getDatabase().getTSkanwordsSetInfo().getProgressWordsCountInfo(info, listType) > 0)) {
							holder.scoreText.setVisibility(View.VISIBLE);
							holder.scoreText.setVisibility(View.GONE);
						} else {
							holder.scoreText.setVisibility(View.GONE);
						}
					}

					holder.loadBox.setVisibility(View.GONE);

					holder.labelPrepare.setVisibility(View.GONE); //prepare text

					holder.bodyItem.setBackgroundResource(ThemeManager.getInstance().itemBackground);

					// The position travels in the tag, so the click handler parses it back and
					// opens that item's set, but only while the app-wide list type is ISSUE_TASKS.
					holder.bodyItem.setTag(position);

					holder.bodyItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							int position = Integer.valueOf(String.valueOf(view.getTag()));
							if (AppState.getInstance().getListType() != TaskFilter.ISSUE_TASKS)
								return;
							host.openSetItem(getSetInfo(position));
						}
					});
				}
			} else {
				//Здесь еще недогруженный пакет

				holder.ratingBody.setVisibility(View.GONE);

				holder.downloadButton.setVisibility(View.VISIBLE); //load btn
				holder.loadPackBody.setVisibility(View.VISIBLE); //load

				holder.progressText.setVisibility(View.GONE); // progress
				holder.labelPrepare.setVisibility(View.VISIBLE); // prepare
				holder.packTitle.setVisibility(View.GONE); // title
				holder.typeIcon.setVisibility(View.GONE); // set type icon
				holder.loadBox.setVisibility(View.VISIBLE);

				if (holder.scoreText != null)
					holder.scoreText.setVisibility(View.GONE);

				holder.loadPackBody.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sets with ids below 10000 need a signed-in user, and the click is
						// ignored otherwise.
						if (info.getId() < 10000) {
							if (!AuthManager.getInstance().isLoggedIn())
								return;
						}

						{
							// Hiding and disabling the controls before starting the download keeps
							// the row from sending a second request.
							holder.downloadButton.setVisibility(View.GONE);
							holder.downloadButton.setEnabled(false);
							holder.loadPackBody.setVisibility(View.GONE);
						}
						host.downloadSet(info, null);
					}
				});
			}

			// Runs for every state and looks the row up again by set id rather than using the
			// holder passed in.
			updateProgressView(holder, info);
		}
	}

	public SkanwordsSetInfo getSetInfo(int position) {
		return ((ListItem) getItem(position)).setInfo;
	}

	/**
	 * Counts header items only, since they are the ones with type 1.
	 */
	public int countSectionItems() {
		int count = 0;
		for (ListItem item : items) {
			if (item.type == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The argument is a viewCache key, either a set id or -1 - position; returns null if no such
	 * row has been inflated.
	 */
	public ViewHolder getViewHolder(int position) {
		View view = viewCache.get(position);
		if (view == null) return null;

		return (ViewHolder) view.getTag();
	}

	/**
	 * Example: items H, S, S, H, S get sectionPosition 0, 0, 0, 1, 1 and itemPosition 0 to 4, and
	 * each H is registered with addSectionPosition. Items before the first header keep section -1.
	 */
	public void assignSectionPositions() {
		int sectionPos = -1;
		int itemPos = 0;
		for (ListItem item : items) {
			if (item.type == 1) {
				// start a new section
				item.sectionPosition = ++sectionPos;
				item.itemPosition = itemPos++;
				addSectionPosition(item, sectionPos);
			} else {
				// set section position
				item.sectionPosition = sectionPos;
				item.itemPosition = itemPos++;
			}
		}
	}

	// Switches the timer row between the countdown and the daily bonus block
	public void setBonusBodyVisible(final boolean show, final View.OnClickListener onEveryDayListener) {
		if (host == null || host.getHostActivity() == null) return;
		try {
			host.getHostActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View container = listView.getChildAt(1 - listView.getFirstVisiblePosition());
					if (container != null) {
						if ((AppState.getInstance().getCurrentSetsList() != null) && (AppState.getInstance().getCurrentSetsList().getTomorrowSet() != null)) {
							TextView txtTimer = container.findViewById(R.id.txttimer);
							if (txtTimer != null) {
								LinearLayout llTimerHeader = container.findViewById(R.id.body_time);
								LinearLayout llBonusTimer = container.findViewById(R.id.body_everyday_bonus);
								if (show) {
									llTimerHeader.setVisibility(View.GONE);
									llBonusTimer.setVisibility(View.VISIBLE);
									bonusBodyVisible = true;
									if (onEveryDayListener != null) {
										Button btnEvery = container.findViewById(R.id.everyButton);
										btnEvery.setOnClickListener(onEveryDayListener);
									}
								} else {
									llTimerHeader.setVisibility(View.VISIBLE);
									llBonusTimer.setVisibility(View.GONE);
									bonusBodyVisible = false;
								}
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showBonusIfAvailable() {

		// The bonus block shows only when there is a connection, no bonus dialog is open, a daily
		// bonus exists and its scratched position is at most 0. Example: scratched position 2
		// makes noTimer false, so the timer is shown.
		boolean noTimer = AppState.getInstance().getDailyBonus() != null && AppState.getInstance().getDailyBonus().getScratchedPosition() <= 0;
		boolean shouldShowTimerInsteadOfBonus = !ConnectivityReceiver.getInstance().isConnected() || HintsBonusDialog.isDialogShowing() || !noTimer;
		if (!shouldShowTimerInsteadOfBonus)
			setBonusBodyVisible(true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HintsBonusDialog.showDialogInContext(host, new HintsBonusDialog.BonusTakenListener() {

						@Override
						public void onBonusTaken(boolean clicked) {
							Logger.logDebug("showBonusPla", "onTake");

							final DailyBonusObject bonus = AppState.getInstance().getDailyBonus();
							if (bonus != null) {
								// The claim sends sbed=ok to syncex. onError is empty, so on
								// failure the bonus block stays up.
								ArrayList<RequestParam> params = new ArrayList<>();
								params.add(new BasicParam("sbed", "ok"));
								ApiClient.getInstance().sendSimpleRequest("syncex", params, new ApiClient.ResponseCallback() {
									@Override
									public void onSuccess(final String response) {
										host.getHostActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// A response with an hourly bonus adds the won
												// hints, saves the user, stores the new bonus and
												// dispatches an issues-list update in one database
												// transaction. The timer row is restored even if
												// parsing fails.
												try {
													SetsListObject obj = (new Gson()).fromJson(response, SetsListObject.class);

													if (obj != null && obj.getBonusHourly() != null) {
														UserUpdatesManager.getInstance().bonusRecieved(false, false, true);

														host.getHostActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
															@Override
															public void compile(Object ref) {
																UserManager.getInstance().addHints(bonus.getWinAll(), false);
																host.getHostActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());

																AppState.getInstance().setDailyBonus(new DailyBonusObject(obj.getBonusHourly()));

																AppMain.getEventManager().dispatchEvent(new UpdateIssuesEvent(SkanwordsDataManager.UPDATE_ISSUES_LIST));

															}
														});

														host.updateLanguageUi();
														Logger.logDebug("MainMenuActivity", "complete addUserHints " + String.valueOf(bonus.getWinAll()));
													}
												} catch (Exception e) {
													Logger.logDebug("MainMenuActivity", "showBonusPla showCompleteBonusDialogInContext " + e);
												}

												try {
													setBonusBodyVisible(false, null);
												} catch (Exception e) {
													Logger.logDebug("MainMenuActivity", "showBonusPla setShowBodyEveryDay " + e);
												}
											}
										});
									}

									@Override
									public void onError(int errorCode, String errorMessage) {

									}
								});

							}
						}
					}, AppState.getInstance().getDailyBonus());
				}

			});
		else
			setBonusBodyVisible(false, null);
	}

	/**
	 * Ignores its holder argument and uses the cached row for the set's id, returning early if
	 * none exists. While downloading, the bar runs 0 to 100 from the stored progress, and if
	 * reading it throws the download controls come back. Otherwise the bar is hidden and the
	 * controls are shown again only for sets with no files.
	 */
	public void updateProgressView(ViewHolder holder, SkanwordsSetInfo info) {
		final View view = viewCache.get(info.getId());
		if (view == null) return;

		ViewHolder rowHolder = (ViewHolder) view.getTag();
		if (rowHolder == null) return;

		boolean downloading = SkanwordSetManager.getInstance().isLoaded(info);

		ProgressBar bar = rowHolder.progressBar;
		TextView btn = rowHolder.downloadButton;
		LinearLayout bodyItemProgress = rowHolder.loadPackBody;
		TextView progressText = rowHolder.progressText;

		TextView scoreText = rowHolder.scoreText;

		if (downloading) {
			bar.setVisibility(View.VISIBLE);

			btn.setVisibility(View.GONE);
			bodyItemProgress.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
			if (scoreText != null)
				scoreText.setVisibility(View.GONE);
			try {
				int curProgress = SkanwordSetManager.getInstance().getProgress(info.getId());
				bar.setMax(100);
				bar.setProgress(curProgress);
			} catch (Exception e) {
				btn.setVisibility(View.VISIBLE);
				bodyItemProgress.setVisibility(View.VISIBLE);
				bar.setVisibility(View.GONE);
				scoreText.setVisibility(View.GONE);
				Logger.logDebug("AlvoliaPackAdapter", "updateProgressView error getSetDownloadingProgress " + e);
			}
		} else {
			bar.setVisibility(View.GONE);

			if (!info.hasDownloadedFiles()) {
				btn.setVisibility(View.VISIBLE);
				bodyItemProgress.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only position 1, the timer row, counts as a section here, not the type-1 header items.
	 */
	@Override
	public boolean isSectionType(int position) {
		return (position == 1);
	}

	@Override
	public void bindItem(ListItem data, int position) {
		super.bindItem(data, position);
	}

	@Override
	public void onPositionChanged(int position) {
		super.onPositionChanged(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The framework expects a value below getViewTypeCount; position -1 maps to -1 without
	 * indexing items.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == -1) return -1;

		return ((ListItem) getItem(position)).type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
