// Stand-in for Minecraft's GoalSelector: goals by priority, started and stopped per tick with flag locking.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    // addGoal: lower priority numbers come first; adding a goal already present does nothing
    public void m_25352_(int priority, Goal goal) {
        for (Entry e : entries) if (e.goal == goal) return;
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    // removeGoal: stops it if running, then removes it
    public void m_25363_(Goal goal) {
        for (Entry e : List.copyOf(entries)) {
            if (e.goal != goal) continue;
            if (e.running) stop(e);
            entries.remove(e);
        }
    }

    public void tick() {
        for (Entry e : List.copyOf(entries)) {
            if (e.running && entries.contains(e) && !e.goal.m_8045_()) stop(e);
        }
        for (Entry e : List.copyOf(entries)) {
            if (e.running || !entries.contains(e) || isBlocked(e) || !e.goal.m_8036_()) continue;
            for (Entry other : List.copyOf(entries)) {
                if (other.running && other.priority > e.priority && sharesFlag(other, e)) stop(other);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : List.copyOf(entries)) {
            if (e.running && entries.contains(e)) e.goal.m_8037_();
        }
    }

    public List<Goal> getGoals() {
        List<Goal> goals = new ArrayList<>();
        for (Entry e : entries) goals.add(e.goal);
        return goals;
    }

    // a running goal holds the flag
    public boolean isRunning(Goal.Flag flag) {
        for (Entry e : entries) if (e.running && e.goal.getFlags().contains(flag)) return true;
        return false;
    }

    // a flag of the goal is held by a running goal of the same or a better (lower) priority
    private boolean isBlocked(Entry e) {
        for (Entry other : entries) {
            if (other != e && other.running && other.priority <= e.priority && sharesFlag(other, e)) return true;
        }
        return false;
    }

    private static boolean sharesFlag(Entry a, Entry b) {
        for (Goal.Flag flag : a.goal.getFlags()) if (b.goal.getFlags().contains(flag)) return true;
        return false;
    }

    private static void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
