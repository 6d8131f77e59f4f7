/*
 * Holds a priority, name and flags record that round-trips through a ",,"-separated text line.
 * Equality and hashing use only the name, while ordering uses only the priority, so a set keeps
 * one entry per name and sorting puts lower priorities first.
 */
package com.bytedance.common.jato.lock.sp;

import java.util.Objects;

public class SpEntry implements Comparable<SpEntry> {
    int priority;
    String name;
    int flags;

    public SpEntry(int priority, String name, int flags) {
        this.priority = priority;
        this.name = name;
        this.flags = flags;
    }

    static SpEntry parse(String line) {
        try {
            // "5,,foo,,0" gives priority 5, name "foo", flags 0; parts beyond the third are
            // ignored.
            String[] sp = line.split(",,");
            return new SpEntry(
                    Integer.parseInt(sp[0]),
                    sp[1],
                    Integer.parseInt(sp[2])
            );
        } catch (Throwable e) {
            // Fewer than three parts or a non-numeric priority or flags gives null instead of an
            // exception.
            return null;
        }
    }

    @Override
    public String toString() {
        return priority + ",," + name + ",," + flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpEntry entry = (SpEntry) o;
        return Objects.equals(name, entry.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public int compareTo(SpEntry o) {
        // Negative when this priority is lower, giving ascending order.
        return priority - o.priority;
    }
}
