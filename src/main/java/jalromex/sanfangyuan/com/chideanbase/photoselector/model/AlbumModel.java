/*
 * Plain holder for one album's name, photo count, cover path and selected flag; only the count and
 * the flag change after construction.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.model;

/**
 * 一个相册：名称、图片数、封面路径和是否为当前选中的相册。
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this(name, count, recent);
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Adds one to the count set at construction; nothing lowers it.
	 */
	public void increaseCount() {
		count++;
	}
}
