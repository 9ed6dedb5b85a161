package collage.lib.core.common.cache;

/**
 * Memory limits of the device, read at start-up.
 */
public class CacheConfig {
    /** Per-app heap limit in MB (ActivityManager.getMemoryClass()). */
    public static int memoryClass;
}
