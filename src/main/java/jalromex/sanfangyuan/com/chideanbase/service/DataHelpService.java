/*
 * A single instance, created when the class loads, keeps these values for the whole process.
 * getSelectWordPath returns the live list, so callers change it in place, and nothing here clears
 * it or the flag.
 */
package jalromex.sanfangyuan.com.chideanbase.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图过程共用的数据：已经选好的图片路径，以及选择是否有变化
 */
public class DataHelpService {

	private static DataHelpService rbsHelpService = new DataHelpService();

	/** 选择是否有变化 */
	private boolean newGroup;
	/** 已经选好的图片路径，选图时计入上限 */
	private List<String> selectWordPath = new ArrayList<String>();

	private DataHelpService() {
	}

	public static DataHelpService getRbsHelpService() {
		return rbsHelpService;
	}

	public boolean isNewGroup() {
		return newGroup;
	}

	public void setNewGroup(boolean newGroup) {
		this.newGroup = newGroup;
	}

	public List<String> getSelectWordPath() {
		return selectWordPath;
	}
}
