/*
 * Any thread may call submit() and flush(), while run() is the only consumer, and all three meet
 * on the queue's monitor. Tasks are executed and cancelled only after that lock is released, so a
 * slow task or a slow cancel() never blocks a submitter. A task still waiting when the thread ends
 * is neither executed nor cancelled.
 */
package video.ffmpeg;

import java.util.LinkedList;

/**
 * Runs submitted DecodeTasks one after another, oldest first, on its own thread. At most queueSize tasks wait;
 * when one more comes, priority 1 drops (cancels) the oldest waiting task so the newest frames are kept, any
 * other priority drops the one just submitted. flush() cancels all waiting tasks.
 */
public class DecodeThread extends Thread {
    /**
     * The list is also the lock and the wait/notify monitor, so every read or change of it happens
     * inside synchronized (queue).
     */
    private final LinkedList<DecodeTask> queue = new LinkedList<>();
    private int decodePriority = 0;
    private int queueSize = Integer.MAX_VALUE;

    public DecodeThread(String name) {
        super(name);
        // Daemon, so an idle decode thread does not keep the process alive.
        setDaemon(true);
    }

    public void setDecodePriority(int priority) {
        this.decodePriority = priority;
    }

    public void setQueueSize(int size) {
        this.queueSize = size;
    }

    public void submit(DecodeTask task) {
        DecodeTask dropped = null;
        synchronized (queue) {
            queue.addLast(task);
            if (queue.size() > queueSize) {
                // Example: queueSize 2 holding A and B, submit C. Priority 1 cancels A and keeps
                // B, C, and any other value cancels C and keeps A, B.
                dropped = decodePriority == 1 ? queue.removeFirst() : queue.removeLast();
            }
            // Wakes run() if it is waiting on an empty queue.
            queue.notify();
        }
        if (dropped != null) dropped.cancel();
    }

    public void flush() {
        LinkedList<DecodeTask> waiting;
        synchronized (queue) {
            waiting = new LinkedList<>(queue);
            queue.clear();
        }
        for (DecodeTask task : waiting) task.cancel();
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            DecodeTask task;
            synchronized (queue) {
                // A loop rather than an if, because wait() may return without a notify, and
                // flush() may empty the queue between the notify and the wake-up.
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt while idle ends the thread here. During execute() it is
                        // seen only at the loop test.
                        return;
                    }
                }
                task = queue.removeFirst();
            }
            task.execute();
        }
    }
}
