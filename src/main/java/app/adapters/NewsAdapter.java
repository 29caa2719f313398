/*
 * Feeds a sectioned news list in which each ListItem is either a header (viewType 1) showing its
 * sectionTitle or a news entry with title, date, text, image and an optional action button. The
 * constructor counts headers and numbers every row once, before the list asks for views. getView
 * binds one shared row layout and switches between its header and body parts. Tapping an action
 * button records an analytics event and, for some actions, opens an app section by index or an
 * external link through the host fragment's main activity.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import ui.fragment.BaseFragment;
import model.ActionOrigin;
import app.alvolia.LanguageUtil;
import app.alvolia.UserManager;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.News;

import java.util.List;

public class NewsAdapter extends BaseListAdapter {
    public BaseFragment host;
    /**
     * Backing list read by counting, numbering and every getter; the constructor reads it, so it
     * must already hold all headers and rows.
     */
    List<ListItem> rows;

    public NewsAdapter(BaseFragment host, List<ListItem> rows) {
        super();
        this.host = host;
        this.rows = rows;
        // Both steps read rows only at this moment. Rows added to the list later are not counted
        // or numbered unless these two methods are run again.
        setSectionCount(countSections());
        assignPositions();

    }

    /**
     * Maps an action code to the button caption. follow_link reads a string resource through the
     * host's main activity, four other codes have fixed captions, and any other code falls back to
     * a default caption. A null action would throw here, so getView only calls this after its null
     * check.
     */
    private String actionLabel(String action) {
        if (action.equals("issues")) {
            return "Перейти к сканвордам";
        }

        if (action.equals("shop")) {
            return "Перейти в магазин";
        }

        if (action.equals("follow_link")) {
            return host.getMainActivity().getResources().getString(R.string.string_NavSections_News_Fragment_btn_go_title);
        }

        if (action.equals("activate_premium")) {
            return "Активировать";
        }

        if (action.equals("authorise")) {
            return "Авторизоваться";
        }
        return "Клик";
    }


    /**
     * Records an event named after the action; for example, "shop" gives click_news_action_shop.
     * Then issues opens section 0, shop opens section 2, and follow_link starts an ACTION_VIEW
     * intent only when a link is present. A follow_link without a link only records the event.
     */
    private void handleNewsAction(News news) {
        if (news.getAction() != null) {
            AppMain.trackEvent(ActionOrigin.USER_ACTION, "click_news_action_" + news.getAction());
            if (news.getAction().equals("issues")) {
                host.getMainActivity().openSectionByIndex(0);
            } else if (news.getAction().equals("shop")) {
                host.getMainActivity().openSectionByIndex(2);
            } else if (news.getAction().equals("follow_link") && news.getLink() != null) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(news.getLink()));
                host.getMainActivity().startActivity(i);
            } else if (news.getAction().equals("activate_premium")) {

            } else if (news.getAction().equals("authorise")) {

            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Headers and news share one layout, so any recycled view can be rebound. Each branch
        // below sets the visibility of both parts to undo the view's previous use.
        if (convertView == null) {
            convertView = ((LayoutInflater) host.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_news_row, parent, false);
        }

        ListItem item = rows.get(position);
        final News news = item.getNews();

        LinearLayout llBodyItem = convertView.findViewById(R.id.llBodyItem);
        TextView titleLabel = convertView.findViewById(R.id.titleLabel);
        TextView dateLabel = convertView.findViewById(R.id.dateLabel);
        TextView newsText = convertView.findViewById(R.id.newsText);
        FrameLayout llSectionText = convertView.findViewById(R.id.llSectionText);
        TextView tvSectionText = convertView.findViewById(R.id.tvSectionText);

        if (item.viewType == 1) {
            llBodyItem.setVisibility(View.GONE);
            llSectionText.setVisibility(View.VISIBLE);
            tvSectionText.setText(item.sectionTitle);
        } else {
            llBodyItem.setVisibility(View.VISIBLE);
            llSectionText.setVisibility(View.GONE);
            // EVENT NEWS DATA SET
            titleLabel.setText(news.getTitle(LanguageUtil.getAppLanguage()));
            dateLabel.setText(news.getDate());
            newsText.setText(news.getText(LanguageUtil.getAppLanguage()));
            // The button appears only for a non-empty action, and is hidden again when that action
            // is already satisfied. For example, activate_premium for a user whose isVip() is true
            // gives no button and no divider line. The same happens for authorise when the user is
            // already a social user.
            boolean hasButton = news.getAction() != null && !news.getAction().equals("");
            if (hasButton) {
                if (news.getAction().equals("authorise") && UserManager.getInstance().isSocialUser()) hasButton = false;
                else if (news.getAction().equals("activate_premium") && UserManager.getInstance().getUserObject().isVip()) hasButton = false;
            }
            Button button = convertView.findViewById(R.id.actionButton);
            button.setVisibility(hasButton ? View.VISIBLE : View.GONE);
            if (hasButton) {
                button.setText(actionLabel(news.getAction()));
                // A new listener is set on every bind, so a recycled button acts on this row's
                // news and not on the news it last showed.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleNewsAction(news);
                    }
                });
            }
            ImageView iv = convertView.findViewById(R.id.newsIcon);
            String imageLink = news.getImage();
            // A null or empty link sets the launcher icon directly, which also clears an image
            // left over from the view's previous row. Otherwise the URL loads with that icon as
            // its placeholder.
            if (imageLink != null && !imageLink.equals("")) {
                UrlImageViewHelper.setUrlDrawable(iv, imageLink, R.mipmap.ic_launcher);
            } else {
                iv.setImageResource(R.mipmap.ic_launcher);
            }
            convertView.findViewById(R.id.devideLine).setVisibility(hasButton ? View.VISIBLE : View.GONE);
            convertView.setTag(position);

            // the row itself has no click action
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return convertView;
    }


    // positions and section management
    public int countSections() {
        int result = 0;
        for (ListItem item : rows) if (item.viewType == 1) result++;
        return result;
    }

    public void assignPositions() {
        // Pre-incrementing from -1 gives the first header section 0. Every row, header or not,
        // takes the next running rowIndex, so rowIndex equals the list position. For example,
        // [header, news, news, header, news] gives sectionIndex 0,0,0,1,1 and rowIndex 0 to 4.
        // News before the first header gets section -1.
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
        return 0;
    }

    @Override
    public int getViewTypeCount() {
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
