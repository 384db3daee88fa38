/*
 * Reuses objects: acquire takes a queued object or makes a new one from the factory, and release
 * queues one back only while fewer than maxSize are held. Every operation holds lock, and Poolable
 * objects have their flag updated on the way in and out.
 */
package defaultpackage;

import java.util.LinkedList;
import java.util.Queue;

public class ObjectPool<T> {
    public final Object lock = new Object();

    public PoolFactory<T> factory;
    public Queue<T> pool;
    public int maxSize;

    public ObjectPool(PoolFactory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;

        pool = new LinkedList<>();
    }

    public T acquire() {
        synchronized (lock) {
            T create;
            if (!pool.isEmpty()) {
                create = pool.poll();
            } else {
                create = factory.create();
            }
            if (create instanceof Poolable)
                ((Poolable) create).setInPool(false);
            return create;
        }
    }

    /**
     * Objects released while the queue is full are dropped; with maxSize 2 and two queued, a third
     * release is not kept, and maxSize 0 keeps nothing. The same object released twice is queued
     * twice.
     */
    public void release(T obj) {
        synchronized (lock) {
            if (pool.size() < maxSize) {
                if (obj instanceof Poolable)
                    ((Poolable) obj).setInPool(true);
                pool.add(obj);
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            pool.clear();
        }
    }

    public interface Poolable {
        void setInPool(boolean inPool);
    }

    public interface PoolFactory<T> {
        T create();
    }
}
