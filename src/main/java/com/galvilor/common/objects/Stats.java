/*
 * Keeps totals across sessions: seconds, exercises, playlists, a count per day and a map per
 * exercise. The add methods increment by the given delta with no bounds check, and the setters
 * replace values and return this for chaining. ReminderReceiver reads days to decide whether today
 * already has an entry.
 */
package com.galvilor.common.objects;

import java.util.HashMap;

public class Stats {
    private int totalSeconds = 0;
    private int totalExerciseMade = 0;
    private int totalPlaylistsMade = 0;
    /**
     * Keyed by day string. ReminderReceiver looks for the key that MyTimeUtils.getDateString
     * returns for the current time, and each value counts the addDay calls made for that day.
     */
    private HashMap<String, Integer> days = new HashMap<>();
    /**
     * Only read and replaced through its getter and setter here; no method in this class adds to
     * it.
     */
    private HashMap<String, Integer> exercisesMade = new HashMap<>();

    public void addTotalPlaylists(int delta) {
        this.totalPlaylistsMade += delta;
    }

    public int getTotalPlaylistsMade() {
        return totalPlaylistsMade;
    }

    public Stats setTotalPlaylistsMade(int totalPlaylistsMade) {
        this.totalPlaylistsMade = totalPlaylistsMade;
        return this;
    }

    public void addTotalSeconds(int seconds) {
        this.totalSeconds += seconds;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public Stats setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
        return this;
    }

    public void addExercisesDone(int delta) {
        this.totalExerciseMade += delta;
    }

    public int getTotalExerciseMade() {
        return totalExerciseMade;
    }

    public Stats setTotalExerciseMade(int totalExerciseMade) {
        this.totalExerciseMade = totalExerciseMade;
        return this;
    }

    /**
     * The key is first given a 0 entry so that the increment never unboxes null. Calling addDay
     * twice with the same day leaves a value of 2.
     */
    public void addDay(String day) {
        if (!days.containsKey(day)) {
            days.put(day, 0);
        }
        days.put(day, days.get(day) + 1);
    }

    public HashMap<String, Integer> getDays() {
        return days;
    }

    public Stats setDays(HashMap<String, Integer> days) {
        this.days = days;
        return this;
    }

    public HashMap<String, Integer> getExercisesMade() {
        return exercisesMade;
    }

    public Stats setExercisesMade(HashMap<String, Integer> exercisesMade) {
        this.exercisesMade = exercisesMade;
        return this;
    }
}
