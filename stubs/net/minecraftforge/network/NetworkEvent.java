// Stand-in for Forge's NetworkEvent: the packet handler's Context and the queue of work handlers enqueue.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private static final Deque<Runnable> QUEUE = new ArrayDeque<>();

    // Readable: runs the queued work until the queue is empty (work queued meanwhile runs too).
    public static void runQueuedWork() {
        while (true) {
            Runnable work;
            synchronized (QUEUE) {
                work = QUEUE.pollFirst();
            }
            if (work == null) {
                return;
            }
            work.run();
        }
    }

    // Readable: drops the queued work.
    public static void clearQueuedWork() {
        synchronized (QUEUE) {
            QUEUE.clear();
        }
    }

    public static class Context {
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /**
         * This only queues until runQueuedWork; Forge hands the work to the main thread.
         */
        public void enqueueWork(Runnable work) {
            synchronized (QUEUE) {
                QUEUE.addLast(work);
            }
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        // setPacketHandled (plain)
        public void setPacketHandled(boolean handled) {
        }
    }
}
