/*
 * Sorts the startup tasks so that each task comes after every task it depends on, using a
 * queue-based topological sort. It fills the two caller-supplied maps as it goes: class to task
 * instance, and class to the classes that depend on it. The caller can use both maps after the
 * sort. It throws a RuntimeException if two tasks share a class or if the dependencies form a
 * cycle.
 */
package unnamed;

import com.aice.appstartfaster.task.AppStartTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 线程依赖排序类
 * </pre>
 */
public class AppStartTaskSorter {

    /**
     * 拓扑排序
     * 1. 记录每个节点有前置依赖的数量
     * 2. 找出入度为0的节点,启动任务
     * 3. 再将所有依赖于该节点的任务的入度 -1 ，直到入度为0，继续启动该任务线程
     * @param allTasks 所有的启动器信息
     * @param allTasksMap 存放map<类名，AppStartTask的map，方便线程的时候重新找到AppStartTask>
     * @param allTasksDependedMap 依赖该类的线程map
     */
    public static List<AppStartTask> sortTasks(List<AppStartTask> allTasks, HashMap<Class<? extends AppStartTask>, AppStartTask> allTasksMap, HashMap<Class<? extends AppStartTask>, List<Class<? extends AppStartTask>>> allTasksDependedMap) {
        //最终排好序的任务
        List<AppStartTask> allDependedSortedTask = new ArrayList<>();
        //记录每个节点有前置依赖的数量
        HashMap<Class<? extends AppStartTask>, DependencyCounter> taskDependencyCountMap = new HashMap<>();
        //记录入度为0的节点
        Deque<Class<? extends AppStartTask>> taskQueue = new ArrayDeque<>();
        //初始化taskDependencyCountMap和allTasksDependedMap，将入度为0的任务放入taskQueue中
        for (AppStartTask task : allTasks) {
            // Tasks are keyed by their runtime class, so two instances of the same class are
            // rejected before any map entry is overwritten.
            if (taskDependencyCountMap.containsKey(task.getClass())){
                throw new RuntimeException("任务重复了: " + task.getClass());
            }
            allTasksMap.put(task.getClass(), task);
            // A null dependency list counts as zero prerequisites, so the task starts in the
            // queue.
            DependencyCounter dependencyCount = new DependencyCounter(task.getDependsTaskList() == null ? 0: task.getDependsTaskList().size());
            taskDependencyCountMap.put(task.getClass(), dependencyCount);
            // Every task gets an empty dependents list here, so the next loop can append without
            // checking. Each class named as a dependency must itself be one of allTasks, because
            // only those classes get an entry.
            allTasksDependedMap.put(task.getClass(), new ArrayList<>());
            if (taskDependencyCountMap.get(task.getClass()).getCount() == 0){
                taskQueue.offer(task.getClass());
            }
        }
        //allTasksDependedMap赋值: 遍历获取当前线程被父线程依赖的集合
        for (AppStartTask task : allTasks) {
            if (task.getDependsTaskList() != null){
                for (Class<? extends AppStartTask> dependency : task.getDependsTaskList()) {
                    allTasksDependedMap.get(dependency).add(task.getClass());
                }
            }
        }

        // Example: A has no deps, B depends on A, and C depends on A and B. The queue starts as
        // [A]. Polling A drops B to 0, so B is queued, and drops C to 1. Polling B drops C to 0,
        // so C is queued. The result is A, B, C.
        while (!taskQueue.isEmpty()){
            Class<? extends AppStartTask> taskClazz = taskQueue.poll();
            allDependedSortedTask.add(allTasksMap.get(taskClazz));

            // Only tasks whose count has just reached zero are offered, so each class enters the
            // queue at most once.
            for (Class<? extends AppStartTask> dependedTask : allTasksDependedMap.get(taskClazz)) {
                //将入度为0的所有的依赖于该类任务的任务需要入度减1，如果入度减一为0，继续入队
                taskDependencyCountMap.get(dependedTask).setCount(taskDependencyCountMap.get(dependedTask).getCount() - 1);
                if (taskDependencyCountMap.get(dependedTask).getCount() == 0){
                    taskQueue.offer(dependedTask);
                }
            }
        }

        //如果最终线程的集合大小不相等，则说明有循环等待，环中的AppStartTask最终无法入队出队也就无法加入allDependedSortedTask集合
        if (allDependedSortedTask.size() != allTasks.size()) {
            throw new RuntimeException("出现环了");
        }

        // The returned list holds the same instances that were put into allTasksMap.
        return allDependedSortedTask;
    }
}
