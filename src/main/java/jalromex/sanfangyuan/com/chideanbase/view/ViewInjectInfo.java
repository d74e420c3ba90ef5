/*
 * Pairs an injected value with a parent id; equals and hashCode cover both fields, so instances
 * work as keys in hash maps and sets.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

public class ViewInjectInfo {
	public Object value;
	public int parentId;

	@Override
	public boolean equals(Object o) {

		if (this == o) {
			return true;
		}

		if (!(o instanceof ViewInjectInfo)) {
			return false;
		}

		ViewInjectInfo that = (ViewInjectInfo) o;

		if (parentId != that.parentId) {
			return false;
		}

		// Null-safe: two null values count as equal.
		return value == null ? that.value == null : value.equals(that.value);
	}

	public int hashCode() {

		int result = value == null ? 0 : value.hashCode();
		// Uses the usual 31 multiplier; for example, a value hash of 5 and parentId 2 give 157.
		result = (31 * result) + parentId;
		return result;
	}

}
