/*
 * Tests of a product's reviews. They cover the count on the detail screen, the per-tab counts on
 * the review list, the review lists shown on the pager's pages, the picture grid and the picture
 * viewer's position label, and a single review opened by its id. The pager's pages are fragments
 * whose views appear only after loading, so each check polls with until before reading them.
 */
package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.view.PicActivity;
import com.h2y.android.shop.activity.view.ProductCommentDetailActivity;
import com.h2y.android.shop.activity.view.ProductCommentListActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product's reviews by tab, the picture viewer and one review.
 */
public class ReviewTest extends ShopJobTest {

    /**
     * Reads the text of the TextView with the given id under root. It is used for any text, not
     * only counts.
     */
    private static String count(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The review texts a tab's list shows. */
    private static List<String> reviews(View page) {
        // Keeps the content of each list item that is a CommentListEntity and skips items of other
        // types. It returns an empty list when the list holds none.
        ListView list = (ListView) page.findViewById(R.id.listview);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ProductCommentOfPicture.CommentListEntity) {
                out.add(((ProductCommentOfPicture.CommentListEntity) item).getContent());
            }
        }
        return out;
    }

    @Test
    public void reviewsAreCountedAndListedByTabAndPicture() throws Exception {
        ProductDetailsActivity detail = openHomeProduct("p1003");
        // The detail screen shows the total in brackets: four reviews for this product.
        assertEquals("(4 评价)", count(detail.getWindow().getDecorView(), R.id.comment_count));
        detail.findViewById(R.id.ll_comment).performClick();
        final ProductCommentListActivity list = launch(shadowOf(detail).getNextStartedActivity());
        until(new Condition() {
            @Override
            public boolean holds() {
                // Waits for the all-reviews count to reach 4. The good, middle and bad counts
                // below (2, 1 and 1) add up to that total.
                return "4".equals(count(list.getWindow().getDecorView(), R.id.all_comment_count));
            }
        });
        View root = list.getWindow().getDecorView();
        assertEquals("2", count(root, R.id.good_comment_count));
        assertEquals("1", count(root, R.id.middle_comment_count));
        assertEquals("1", count(root, R.id.bad_comment_count));
        assertEquals("2", count(root, R.id.picture_comment_count));

        final ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
        // Tapping the bad tab must move the pager to page 3. Taken with the checks below, page 0
        // holds all reviews and page 4 holds the pictures.
        list.findViewById(R.id.ll_bad_comment).performClick();
        assertEquals(3, pager.getCurrentItem());
        final List<View> pages = new ArrayList<View>();
        until(new Condition() {
            @Override
            public boolean holds() {
                // The pages are rebuilt on every poll because a fragment's view stays null until
                // it is created; instantiateItem is called for each pager position.
                pages.clear();
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    pages.add(((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView());
                }
                return pages.size() == 5 && pages.get(0) != null && pages.get(3) != null
                        && reviews(pages.get(0)).size() == 4 && reviews(pages.get(3)).size() == 1;
            }
        });
        assertEquals("包装破损了", reviews(pages.get(3)).get(0));

        // the picture tab shows one cell per picture; a tap opens the viewer
        list.findViewById(R.id.ll_picture_comment).performClick();
        // views is a base-class helper; the first GridView found on the picture page is used.
        final GridView pictures = views(pages.get(4), GridView.class).get(0);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The grid must show three cells while the picture tab counts 2 reviews, so those
                // two reviews carry three pictures between them.
                return pictures.getAdapter().getCount() == 3;
            }
        });
        // getView builds the cell for the second picture, position 1. Tapping its image opens
        // PicActivity, whose title reads "2/3": position 1 plus one, out of three.
        View cell = pictures.getAdapter().getView(1, null, pictures);
        views(cell, android.widget.ImageView.class).get(0).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), viewer.getComponent().getClassName());
        PicActivity pic = launch(viewer);
        assertEquals("2/3", count(pic.getWindow().getDecorView(), R.id.title_name));
    }

    @Test
    public void oneReviewShowsInFull() throws Exception {
        // The review screen is started directly with a comment_id extra, and the test waits until
        // its content text is no longer empty.
        Intent intent = new Intent(app, ProductCommentDetailActivity.class).putExtra("comment_id", "rv1");
        final ProductCommentDetailActivity detail = launch(intent);
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((TextView) detail.findViewById(R.id.content)).getText().length() > 0;
            }
        });
        assertEquals("口感绵柔，送货很快！", count(detail.getWindow().getDecorView(), R.id.content));
        assertEquals("小明", count(detail.getWindow().getDecorView(), R.id.username));
    }
}
