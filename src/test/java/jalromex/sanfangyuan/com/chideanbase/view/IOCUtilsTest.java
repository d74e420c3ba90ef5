/*
 * Tests IOCUtils.inject on a root LinearLayout with two FrameLayout parents, ok and cancle, each
 * holding a TextView with the id message. It covers picking the first view with a matching id,
 * narrowing the search with parentId, leaving a field unchanged when its view is not found,
 * injecting a string resource, and binding an @OnClick method to several ids.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ResInject;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.event.OnClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class IOCUtilsTest {

    static class Holder {
        /**
         * Both parents hold a view with this id, so the test expects the first one in tree order,
         * which is the one under ok.
         */
        @ViewInject(R.id.message)
        TextView first;
        @ViewInject(value = R.id.message, parentId = R.id.cancle)
        TextView underCancle;
        /**
         * No parent with id title exists under root, so the field is expected to stay null.
         */
        @ViewInject(value = R.id.message, parentId = R.id.title)
        TextView parentMissing;
        /**
         * This field is set before inject runs; the view is not found under root, so the field is
         * expected to keep its earlier value rather than become null.
         */
        @ViewInject(R.id.title)
        TextView notUnderRoot;
        /**
         * The test expects the app_name string resource, "新闻".
         */
        @ResInject(id = R.string.app_name, type = ResType.String)
        String appName;
        View clicked;

        /**
         * The method is private and takes the clicked View, so inject must call it through
         * reflection, for each id in the array.
         */
        @OnClick({R.id.ok, R.id.cancle})
        private void onClick(View v) {
            clicked = v;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The parents are added ok first and then cancle, and this order decides which message view
     * counts as the first one.
     */
    private final LinearLayout root = new LinearLayout(app);
    private FrameLayout ok;
    private FrameLayout cancle;

    @Before
    public void twoParentsEachHoldingAMessage() {
        ok = parentWithMessage(R.id.ok);
        cancle = parentWithMessage(R.id.cancle);
        root.addView(ok);
        root.addView(cancle);
    }

    private FrameLayout parentWithMessage(int parentId) {
        FrameLayout parent = new FrameLayout(app);
        parent.setId(parentId);
        TextView message = new TextView(app);
        message.setId(R.id.message);
        parent.addView(message);
        return parent;
    }

    @Test
    public void injectsViewsUnderRoot_parentIdPicksTheParent_missingViewsKeepTheirValue() {
        Holder holder = new Holder();
        TextView earlier = new TextView(app);
        holder.notUnderRoot = earlier;

        IOCUtils.inject(holder, root);

        assertSame(ok.getChildAt(0), holder.first);
        assertSame(cancle.getChildAt(0), holder.underCancle);
        assertNull(holder.parentMissing);
        assertSame(earlier, holder.notUnderRoot);
        assertEquals("新闻", holder.appName);
    }

    @Test
    public void onClickCallsTheMethodWithTheClickedView() {
        Holder holder = new Holder();
        IOCUtils.inject(holder, root);

        ok.performClick();
        // The clicked view passed to the method is the parent FrameLayout itself.
        assertSame(ok, holder.clicked);
        cancle.performClick();
        assertSame(cancle, holder.clicked);
    }
}
