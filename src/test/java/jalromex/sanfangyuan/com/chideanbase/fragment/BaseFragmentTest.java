/*
 * Checks that BaseFragment fills @ViewInject fields from the view its subclass returns in
 * onCreateView, and that it holds the hosting activity in mContext, using MessageFragment, a
 * subclass that inflates loading_dialog and injects its tvMessage view.
 */
package jalromex.sanfangyuan.com.chideanbase.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class MessageFragment extends BaseFragment {
        @ViewInject(R.id.tvMessage)
        TextView message;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.loading_dialog, container, false);
        }
    }

    @Test
    public void bindsFieldsFromItsViewAndKnowsItsActivity() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MessageFragment fragment = new MessageFragment();
        // commitNow runs the transaction synchronously, so the view exists and the fields are
        // bound before the assertions run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // assertSame checks identity: the field must hold exactly the view found in the fragment's
        // own view.
        assertSame(fragment.getView().findViewById(R.id.tvMessage), fragment.message);
        assertSame(activity, fragment.mContext);
    }
}
