/*
 * Shows the image addresses passed in the intent in a ViewPager, one ImageDetailFragment per page,
 * starting at the page given by EXTRA_IMAGE_INDEX.
 */
package jalromex.sanfangyuan.com.chideanbase.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 图片查看器：extras 中 image_urls 为图片地址，image_index 为先显示的一张
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_image_detail_pager);

        // Defaults to the first page when no index is passed.
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        // Set after the adapter so the pager has pages to move to; ViewPager clamps an index past
        // the end.
        mPager.setCurrentItem(pagerPosition);
    }

    /**
     * State adapter: pages out of reach are destroyed and later rebuilt through getItem, so only
     * nearby image fragments stay in memory.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing extra gives no pages instead of failing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return new ImageDetailFragment().setImageUrl(fileList.get(position));
        }
    }
}
