/*
 * A lazily created, process-wide holder of one java.util.Random.
 */
package support.lib.core;

import java.util.Random;

public class RandomUtil {
    private static RandomUtil instance = null;
    private final Random random = new Random();

    /**
     * synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized RandomUtil getInstance() {
        if (instance == null) {
            instance = new RandomUtil();
        }
        return instance;
    }

    /**
     * A number from min to max, both included.
     */
    public int nextInt(int min, int max) {
        // Example: nextInt(3, 5) calls random.nextInt(3), which gives 0..2; adding 3 gives 3..5.
        // If max is below min, the bound is 0 or negative and Random throws.
        return min + this.random.nextInt(max - min + 1);
    }
}
