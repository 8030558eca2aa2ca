package co.cynera.commonutils.view.paralloid.measure;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Modifies the offset approximation, although seems a bit funny. Assumes the area under each view is the same, and hence the
 * calculation should be very close to the total with some marginal difference if there is a greatly differing height between views.
 * This view is designed for use with {@link android.widget.AbsListView}
 */
public class AbsListScrollSize extends ViewScrollSize<AbsListView>
{
    public AbsListScrollSize(final AbsListView viewToSize)
    {
        super(viewToSize);
    }

    @Override
    public int getMaxScrollY()
    {
        return calculateApproximateHeight(viewToSize);
    }

    public static int calculateApproximateHeight(final AbsListView listView)
    {
        ListAdapter adapter = listView.getAdapter();
        int estimateY = 0;
        // A list adapter must be set before calling this.
        int totalCount = adapter.getCount();

        // the total number of observable children
        int visibleCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        int modifier = 0;
        int viewWeight = 0;

        if (totalCount > 0)
        {
            for (int i = 0; i < visibleCount; i++)
            {
                final View view = listView.getChildAt(i);
                viewWeight += view.getMeasuredHeight();
            }

            // The estimate is the average visible row height times the item count, using integer
            // division. For example, 300 px over 3 rows is 100, and 100 × 50 items = 5000.
            modifier = (viewWeight / visibleCount) * totalCount;
            estimateY = modifier;

            if (listView instanceof ListView)
            {
                ListView lv = (ListView) listView;
                // The n items have n − 1 dividers between them. For example, 50 items with a 2 px
                // divider add 98.
                estimateY += (lv.getDividerHeight() * (totalCount - 1));
            }
        }
        return estimateY;
    }

    /**
     * Calculate the scroll offset of the given {@link android.widget.AbsListView}
     * @param absListView the list view to calculate
     * @return the scroll offset
     */
    public static int calculateOffset(final AbsListView absListView)
    {
        View c = absListView.getChildAt(0); //this is the first visible row
        // The result is the rows scrolled past times the first row's height, plus how far that
        // row's top sits above the list. For example, 4×100 + 30 = 430. An empty list gives 0.
        return c != null ? -c.getTop() + absListView.getFirstVisiblePosition() * c.getHeight() : 0;
    }
}
