package jalromex.sanfangyuan.com.chideanbase.jptabbar.badgeview;

public interface DragDismissDelegate {
    /**
     * dismiss
     * @param target target
     */
    void onDismiss(Badgeable target);

}
