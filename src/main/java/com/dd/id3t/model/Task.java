package com.dd.id3t.model;

/**
 * Class Task.<br>
 * One string replacement: what to search, what to put instead and when to apply it.
 *
 */
public class Task {

	/** Variable searchString String */
	private String searchString;

	/** Variable replacementString String */
	private String replacementString = "";

	/** Variable applyTime String, one of TaskList.getApplyTime() */
	private String applyTime = TaskList.APPLY_TIME[0];

	/**
	 * Instantiates a new task.
	 *
	 * @param searchString
	 * 			String to search
	 */
	public Task(String searchString) {
		this.searchString = searchString;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getReplacementString() {
		return replacementString;
	}

	public void setReplacementString(String replacementString) {
		this.replacementString = replacementString;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
}
