package com.dd.id3t.model;

/**
 * Interface ITaskListViewer.
 *
 */
public interface ITaskListViewer {
	
	/**
	 * Add task
	 *
	 * @param task
	 * 			Task
	 */
	public void addTask(Task task);
	
	/**
	 * Remove task
	 *
	 * @param task
	 * 			Task
	 */
	public void removeTask(Task task);
	
	/**
	 * Update task
	 *
	 * @param task
	 * 			Task
	 */
	public void updateTask(Task task);
}
