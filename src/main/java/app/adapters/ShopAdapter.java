/*
 * Binds a sectioned shop list in which header rows (viewType 1) show a section title. Other rows
 * show a ShopItem's name, an icon chosen from its icon name, and a buy button captioned with the
 * store price. Pressing buy while the app-wide UI lock is off records an analytics event, and
 * starts a purchase through ShopManager only when the device is online. Section counting and row
 * numbering run once in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.fragment.BaseFragment;
import model.ActionOrigin;
import app.alvolia.ConnectivityReceiver;
import app.billing.ShopManager;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.ShopItem;
import talnetia.alvolia_fan.views.SectionListView;

import java.util.List;

public class ShopAdapter extends BaseListAdapter {
    public BaseFragment host;
    List<ListItem> rows;
    private SectionListView list;

    public ShopAdapter(SectionListView list,BaseFragment host, List<ListItem> rows) {
        super();
        this.host = host;
        this.rows = rows;
        this.list = list;
        setSectionCount(countSections());
        assignPositions();

    }


    /**
     * Maps icon names hint1 to hint5 to their drawables. A null or unrecognised name, such as
     * "hint6", gets tip12, the same as hint2.
     */
    public static int iconResourceFor(ShopItem shopItem) {
        String iconName = shopItem.getIconName();
        if (iconName == null) return R.drawable.tip12;
        if (iconName.equals("hint5")) return R.drawable.tip500;
        if (iconName.equals("hint4")) return R.drawable.tip110;
        if (iconName.equals("hint3")) return R.drawable.tip30;
        if (iconName.equals("hint2")) return R.drawable.tip12;
        if (iconName.equals("hint1")) return R.drawable.tip5;
        return R.drawable.tip12;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers and items share one layout, so a recycled view is rebound by setting the
        // visibility of both parts.
        if (convertView == null) {
            convertView = ((LayoutInflater) host.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_shop_row_hint, parent, false);
        }

        ListItem item = rows.get(position);
        // shopItem is only read in the item branch, so header rows need none.
        final ShopItem shopItem = rows.get(position).shopItem;
        LinearLayout llBodyItem = convertView.findViewById(R.id.llBodyItem);
        TextView itemNameLabel = convertView.findViewById(R.id.itemNameLabel);
        TextView vipday = convertView.findViewById(R.id.vipday);

        Button buyButton = convertView.findViewById(R.id.buyButton);
        ImageView itemTypeIcon = convertView.findViewById(R.id.itemTypeIcon);

        FrameLayout llSectionText = convertView.findViewById(R.id.llSectionText);
        TextView tvSectionText = convertView.findViewById(R.id.tvSectionText);

        if (item.viewType == 1) {
            llBodyItem.setVisibility(View.GONE);
            llSectionText.setVisibility(View.VISIBLE);
            tvSectionText.setText(item.sectionTitle);
        } else {
            llBodyItem.setVisibility(View.VISIBLE);
            llSectionText.setVisibility(View.GONE);
            itemNameLabel.setText(shopItem.getName());
            itemTypeIcon.setBackgroundResource(iconResourceFor(shopItem));
            String buyText = ShopManager.getInstance().getPrice(shopItem.getId());
            // An empty price string falls back to a fixed caption.
            if (buyText.equals("")) {
                buyText = "купить";
            }

            buyButton.setText(buyText);
            buyButton.setTag(position);
            // The listener is replaced on every bind, so a recycled button buys this row's item.
            // While uiLock is active a tap does nothing. Otherwise the event, click_menu_shop_buy_
            // plus the item id, is recorded even when offline, but the purchase starts only when
            // connected.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppMain.uiLock.isActive()) {
                        if (ConnectivityReceiver.getInstance().isConnected()) {
                            ShopManager.getInstance().purchase(shopItem.getId(), host.getMainActivity(), ShopManager.ShopSource.SHOP);
                        }
                        AppMain.trackEvent(ActionOrigin.USER_ACTION, "click_menu_shop_buy_" + shopItem.getId());
                    }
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
        // Pre-incrementing from -1 gives headers section numbers 0, 1 and so on. Every row's
        // rowIndex equals its list position, and rows before the first header get section -1.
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
        // Every row reports the same id, 0.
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
