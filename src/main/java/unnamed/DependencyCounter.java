package unnamed;

/**
 * How many of a start-up task's dependencies have not run yet.
 */
public class DependencyCounter {
    private int count;

    public DependencyCounter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
