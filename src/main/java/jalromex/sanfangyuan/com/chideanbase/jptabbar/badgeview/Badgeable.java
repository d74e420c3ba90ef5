package jalromex.sanfangyuan.com.chideanbase.jptabbar.badgeview;

/**
 * 可以显示徽章（小红点）的控件，拖动消失时交给 DragDismissDelegate
 */
public interface Badgeable {
}
