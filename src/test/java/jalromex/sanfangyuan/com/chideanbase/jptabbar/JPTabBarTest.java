/*
 * Constructing a JPTabBar for a plain Activity, whose class declares no annotated fields, must
 * throw TabException.
 */
package jalromex.sanfangyuan.com.chideanbase.jptabbar;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JPTabBarTest {

    @Test(expected = TabException.class)
    public void hostWithoutAnnotatedFieldsIsRefused() {
        new JPTabBar(Robolectric.setupActivity(Activity.class));
    }
}
