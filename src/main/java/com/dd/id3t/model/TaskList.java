package com.dd.id3t.model;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Class TaskList.<br>
 * The string replacements, telling every registered ITaskListViewer of a change.
 *
 */
public class TaskList {

	/** Apply time choices: before, after or never formating tags */
	static final String[] APPLY_TIME = { "Before", "After", "Never" };

	/** Variable tasks Vector */
	private Vector<Task> tasks = new Vector<Task>();

	/** Variable changeListeners Set */
	private Set<ITaskListViewer> changeListeners = new HashSet<ITaskListViewer>();

	/**
	 * Get apply time choices
	 *
	 * @return the choices in order before, after, never
	 */
	public String[] getApplyTime() {
		return APPLY_TIME;
	}

	public Vector<Task> getTasks() {
		return tasks;
	}

	public void setTasks(Vector<Task> tasks) {
		this.tasks = tasks;
	}

	/**
	 * Add a new task
	 */
	public void addTask() {
		Task task = new Task("");
		tasks.add(task);
		for (ITaskListViewer viewer : changeListeners) {
			viewer.addTask(task);
		}
	}

	/**
	 * Remove task
	 *
	 * @param task
	 * 			Task
	 */
	public void removeTask(Task task) {
		tasks.remove(task);
		for (ITaskListViewer viewer : changeListeners) {
			viewer.removeTask(task);
		}
	}

	/**
	 * Task changed
	 *
	 * @param task
	 * 			Task
	 */
	public void taskChanged(Task task) {
		for (ITaskListViewer viewer : changeListeners) {
			viewer.updateTask(task);
		}
	}

	public void addChangeListener(ITaskListViewer viewer) {
		changeListeners.add(viewer);
	}

	public void removeChangeListener(ITaskListViewer viewer) {
		changeListeners.remove(viewer);
	}
}
