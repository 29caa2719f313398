/*
 * Binds a ranked list of users in which each ListItem holds a UsersRating or, with viewType 1, a
 * section title. Positions 0 and 1 inflate a podium layout whose body shows the three entries of
 * topRows and launches a star burst from the podium. Later positions inflate a plain row showing
 * place, points, avatar, a VIP badge and a highlight for the signed-in user. The constructor
 * counts headers and numbers rows once, and findMyPosition locates the current user's row offset
 * by positionOffset.
 */
package app.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import effects.StarBurstAnimator;
import app.home.sections.RatingFragment;
import app.keyboard.DurationUtils;
import app.keyboard.NumberUtils;
import app.alvolia.BitmapUtils;
import app.alvolia.UserManager;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.UsersRating;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RatingAdapter extends BaseListAdapter {
    public RatingFragment host;
    List<ListItem> rows;
    /**
     * Podium entries are read only when exactly three are present. Index 0 fills slot 1, index 1
     * fills slot 2 and index 2 fills slot 3.
     */
    List<ListItem> topRows;
    /**
     * Added to the list index that findMyPosition finds.
     */
    int positionOffset = 1;
    /**
     * Public values written during getView: winnerHeight is the height of a podium header view,
     * and padding is twice the 15ssp dimension.
     */
    public int winnerHeight = 0;
    public int padding = 0;

    public RatingAdapter(RatingFragment host, List<ListItem> rows, List<ListItem> topRows) {
        super();
        this.host = host;
        this.rows = rows;
        this.topRows = topRows;
        setSectionCount(countSections());
        assignPositions();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new view and ignores convertView, so badges and highlights never
        // carry over from a recycled row. The cost is one inflation per bind.
        final ListItem item = rows.get(position);
        final UsersRating rating = item.getRating();

        // Positions 0 and 1 both use the podium layout. A body row there shows topRows rather than
        // its own rating, and a header there shows its sectionTitle.
        if (position <= 1) {
            convertView = ((LayoutInflater) host.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.rating_user_winers_item_layout, parent, false);


            LinearLayout llBodyItem = convertView.findViewById(R.id.llBodyItem);

            CircleImageView userAvatar1 = convertView.findViewById(R.id.winer_1_image);
            TextView userName1 = convertView.findViewById(R.id.winer_1_name);
            TextView userScore1 = convertView.findViewById(R.id.winer_1_score);

            CircleImageView userAvatar2 = convertView.findViewById(R.id.winer_2_image);
            TextView userName2 = convertView.findViewById(R.id.winer_2_name);
            TextView userScore2 = convertView.findViewById(R.id.winer_2_score);

            CircleImageView userAvatar3 = convertView.findViewById(R.id.winer_3_image);
            TextView userName3 = convertView.findViewById(R.id.winer_3_name);
            TextView userScore3 = convertView.findViewById(R.id.winer_3_score);

            FrameLayout llSectionText = convertView.findViewById(R.id.llSectionText);
            TextView tvSectionText = convertView.findViewById(R.id.tvSectionText);

            if (item.viewType == 1) {
                llBodyItem.setVisibility(View.GONE);
                llSectionText.setVisibility(View.VISIBLE);
                tvSectionText.setText(item.sectionTitle);
                winnerHeight = convertView.getHeight();
            } else {

                llBodyItem.setVisibility(View.VISIBLE);
                llSectionText.setVisibility(View.GONE);

                // When topRows is null or does not hold exactly three entries, the podium keeps
                // the layout's own content.
                if (topRows != null) {
                    if (topRows.size() == 3) {



                        UsersRating rating1 = topRows.get(0).getRating();
                        userName1.setText(rating1.getSocialUser().getUserName());
                        userScore1.setText(rating1.getUserScore());

                        // Each podium slot uses the photo value only when it is longer than 2
                        // characters. It becomes a built drawable when getUserPhotoCustom() is
                        // true, or a URL loaded with the default avatar as placeholder. Null or
                        // shorter values show the default avatar.
                        if (rating1.getSocialUser().getUserPhoto() != null && rating1.getSocialUser().getUserPhoto().length() > 2) {
                            if (rating1.getSocialUser().getUserPhotoCustom()) {
                                userAvatar1.setImageDrawable(BitmapUtils.buildAvatarDrawable(host.getMainActivity(), rating1.getSocialUser().getUserPhoto() ));
                            } else {
                                UrlImageViewHelper.setUrlDrawable(userAvatar1,  rating1.getSocialUser().getUserPhoto(), R.drawable.ic_avatar_);
                            }
                        } else {
                            userAvatar1.setImageResource(R.drawable.ic_avatar_);
                        }

                        // Only the first-place slot starts a star burst, anchored on the podium
                        // body. Integer.valueOf throws NumberFormatException if the score string
                        // is not a decimal integer.
                        animateStars(llBodyItem, Integer.valueOf(rating1.getUserScore()));


                        UsersRating rating2 = topRows.get(1).getRating();
                        userName2.setText(rating2.getSocialUser().getUserName());
                        userScore2.setText(rating2.getUserScore());

                        if (rating2.getSocialUser().getUserPhoto() != null && rating2.getSocialUser().getUserPhoto().length() > 2) {
                            if (rating2.getSocialUser().getUserPhotoCustom()) {
                                userAvatar2.setImageDrawable(BitmapUtils.buildAvatarDrawable(host.getMainActivity(), rating2.getSocialUser().getUserPhoto() ));
                            } else {
                                UrlImageViewHelper.setUrlDrawable(userAvatar2,  rating2.getSocialUser().getUserPhoto(), R.drawable.ic_avatar_);
                            }
                        } else {
                            userAvatar2.setImageResource(R.drawable.ic_avatar_);
                        }


                        UsersRating rating3 = topRows.get(2).getRating();
                        userName3.setText(rating3.getSocialUser().getUserName());
                        userScore3.setText(rating3.getUserScore());

                        if (rating3.getSocialUser().getUserPhoto() != null && rating3.getSocialUser().getUserPhoto().length() > 2) {
                            if (rating3.getSocialUser().getUserPhotoCustom()) {
                                userAvatar3.setImageDrawable( BitmapUtils.buildAvatarDrawable(host.getMainActivity(), rating3.getSocialUser().getUserPhoto() ));
                            } else {
                                UrlImageViewHelper.setUrlDrawable(userAvatar3,  rating3.getSocialUser().getUserPhoto(), R.drawable.ic_avatar_);
                            }
                        } else {
                            userAvatar3.setImageResource(R.drawable.ic_avatar_);
                        }

                    }
                }
            }

            // The cast binds before the multiplication, so the dimension is truncated first. For
            // example, 22.5 px becomes 22, giving 44.
            padding = (int) host.getResources().getDimension(R.dimen._15ssp) * 2;
        } else {
            convertView = ((LayoutInflater) host.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.rating_user_row_item_layout, parent, false);


            LinearLayout llBodyItem = convertView.findViewById(R.id.llBodyItem);

            TextView userNameLabel = convertView.findViewById(R.id.userNameLabel);
            TextView pointsLabel = convertView.findViewById(R.id.pointsLabel);
            TextView placeLabel = convertView.findViewById(R.id.placeLabel);
            TextView vipLabel = convertView.findViewById(R.id.vip_label);
            final CircleImageView profileImage = convertView.findViewById(R.id.profile_image);

            final View myRowHighlight = convertView.findViewById(R.id.rating_my_back_sel);
            if (myRowHighlight == null) {
                myRowHighlight.setVisibility(View.GONE);
            }
            myRowHighlight.setVisibility(View.GONE);
            FrameLayout llSectionText = convertView.findViewById(R.id.llSectionText);
            TextView tvSectionText = convertView.findViewById(R.id.tvSectionText);

            if (item.viewType == 1) {
                llBodyItem.setVisibility(View.GONE);
                llSectionText.setVisibility(View.VISIBLE);
                tvSectionText.setText(item.sectionTitle);
            } else {
                llBodyItem.setVisibility(View.VISIBLE);
                llSectionText.setVisibility(View.GONE);
                userNameLabel.setText(rating.getSocialUser().getUserName());
                // Place text is the number, a space and the localized suffix; for example, place 7
                // gives "7 " followed by that string.
                placeLabel.setText(String.valueOf(rating.getUserPlace()) + " " + host.getResources().getString(R.string.string_screen_rating_item_place));
                // The score string is parsed to choose among three plural forms. A non-numeric
                // score throws NumberFormatException here.
                pointsLabel.setText(rating.getUserScore() +" "+DurationUtils.pluralForm(Integer.parseInt(rating.getUserScore()), host.getResources().getString(R.string.string_screen_rating_item_point1),host.getResources().getString(R.string.string_screen_rating_item_point2),host.getResources().getString(R.string.string_screen_rating_item_point3)));


                // Plain rows choose the avatar source differently from the podium. A value longer
                // than 2 characters that NumberUtils.isInteger accepts, such as "103", builds a
                // local drawable. Any other longer value loads as a URL, and null or shorter
                // values show the default avatar.
                if (rating.getSocialUser().getUserPhoto() != null && rating.getSocialUser().getUserPhoto().length() > 2) {
                    String avatarPath = rating.getSocialUser().getUserPhoto();
                    if (NumberUtils.isInteger(avatarPath)) {
                        profileImage.setImageDrawable(BitmapUtils.buildAvatarDrawable(host.getMainActivity(), avatarPath ));
                    } else {
                        UrlImageViewHelper.setUrlDrawable(profileImage,  avatarPath, R.drawable.ic_avatar_);
                    }
                } else {
                    profileImage.setImageResource(R.drawable.ic_avatar_);
                }


                myRowHighlight.setVisibility(View.GONE);
                // Marks the signed-in user's own row by comparing rating.getUserId() with the auth
                // user id. findMyPosition matches on social ids instead.
                if (rating.getUserId().equals(UserManager.getInstance().getUserAuth().getUserId())) {
                    myRowHighlight.setVisibility(View.VISIBLE);
                }

                // The badge is only switched on here; its starting state comes from the fresh
                // inflation each call performs.
                if (rating.getUserVip() > 0) {
                    vipLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Schedules one star burst on the host's rootLayout and is skipped when host or rootLayout is
     * null. The CountDownTimer has equal 100 ms duration and interval and does nothing per tick.
     * Its onFinish runs about 100 ms later, builds the animator with the star drawable and the
     * chained scale, speed, rotation, duration and count ranges, and starts it from anchor.
     */
    public void animateStars(final View anchor, final int position) {
        if (host != null && host.rootLayout != null) {
            new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    new StarBurstAnimator(host.rootLayout, 100, host.getResources().getDrawable(R.drawable.ssg_star), 1000l)
                            .setScale(0.01f, 0.2f)
                            .setSpeed(0.1f, 0.6f)
                            .setRotation(0f, 360f)
                            .setDuration(1500l, new AccelerateInterpolator())
                            .setStarCount(0, 150)
                            .start(anchor, 100, 5000l);
                }
            }.start();

        }
    }


    // positions and section management
    public int countSections() {
        int result = 0;
        for (ListItem item : rows) if (item.viewType == 1) result++;
        return result;
    }

    public int findMyPosition() {
        // Returns -1 for users who are not social users, and also when no row's social user id
        // equals the auth social id. Rows without a rating or social user are skipped. On a match
        // it returns the index plus positionOffset; for example, a match at index 4 gives 5.
        if (!UserManager.getInstance().isSocialUser()) return -1;
        for (ListItem li: rows) {
            if (li.rating != null && li.rating.getSocialUser() != null && li.rating.getSocialUser().getUserId().equals(UserManager.getInstance().getUserAuth().getUserSocialId())) {
                return rows.indexOf(li) + positionOffset;
            }
        }
        return -1;
    }

    public void assignPositions() {
        // Headers take section numbers 0, 1, 2 and so on, counting up from -1. Every row takes a
        // rowIndex equal to its list position. Rows before the first header get section -1.
        int sIndex = -1;
        int rIndex = 0;


        for (ListItem item : rows) {

            if (item.viewType == 1) {

                item.sectionIndex = ++sIndex;
                item.rowIndex = rIndex++; // increment row index after assigning
                bindSectionHeader(item, sIndex);

            } else {

                item.sectionIndex = sIndex;
                item.rowIndex = rIndex++;

            }

        }
    }

    @Override
    public boolean isSectionType(int viewType) {
        // viewType 1 marks header rows for the base class.
        return viewType == 1;
    }

    @Override
    public void onItemBound(ListItem record, int position) {
        super.onItemBound(record, position);
    }

    @Override
    public void onItemRecycled(int position) {
        super.onItemRecycled(position);
    }


    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Declares two view types, while getView picks its layout by position rather than by type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is answered with -1 instead of being used as an index into rows.
        if (position == -1) return -1;
        ListItem item = (ListItem) getItem(position);
        return item.viewType;
    }
}
