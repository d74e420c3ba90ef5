/*
 * Callback receiving the int position of a dismissed badge.
 */
package jalromex.sanfangyuan.com.chideanbase.jptabbar;

public interface BadgeDismissListener {
    void onDismiss(int position);
}
