package talnetia.alvolia_fan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of the home, shop, news and rating screens; its adapters are BaseListAdapters. */
public class SectionListView extends ListView {
    /**
     * The one-argument constructor serves code; the AttributeSet one serves layout inflation.
     */
    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
