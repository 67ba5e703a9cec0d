// Stand-in for the task priority type the library copy RunnableTask takes (no first-commit file defines it): plain.
package unnamed;

public enum TaskPriority {
}
