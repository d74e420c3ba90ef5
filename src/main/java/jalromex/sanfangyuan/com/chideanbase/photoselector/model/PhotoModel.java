/*
 * Serializable record of one photo's file path and checked flag. equals and hashCode use only the
 * path, so list lookups and hash sets find a photo by its path whatever its checked state.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.model;

import java.io.Serializable;

/**
 * 一张图片：原图路径和是否选中。路径相同即相等，选中列表靠 contains 和 remove 找到它。
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean isChecked;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PhotoModel))
			return false;
		String other = ((PhotoModel) obj).originalPath;
		// Two models with null paths count as equal; the checked flag never affects equality.
		return originalPath == null ? other == null : originalPath.equals(other);
	}

	@Override
	public int hashCode() {
		return originalPath == null ? 0 : originalPath.hashCode();
	}
}
