/*
 * Callback receiving the int position of a selected tab.
 */
package jalromex.sanfangyuan.com.chideanbase.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int position);
}
