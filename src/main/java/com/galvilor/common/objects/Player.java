/*
 * Runs a playlist session. It fills the wrapped Playlist with a shuffled list of the exercises at
 * its level, moves the current index back and forth, and keeps two countdown values for the
 * current exercise. The exercise list and index live in the Playlist and are changed in place.
 * buildExercises must run and produce at least one exercise before getCurrentExercise or
 * exerciseDone is called, or the list lookup throws IndexOutOfBoundsException.
 */
package com.galvilor.common.objects;

import com.galvilor.common.LocalDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Player {
    private Playlist playlist;
    /**
     * Set from the current exercise's readiness when that exercise becomes current; callers count
     * it down through newReadinessRemaining.
     */
    private int readinessRemaining = 0;
    /**
     * Set from the current exercise's seconds, not from a count of repeats; callers update it
     * through newRepeatsRemaining.
     */
    private int repeatsRemaining = 0;

    public Player(Playlist playlist) {
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void buildExercises() {
        ArrayList<Exercise> exercises = LocalDataManager.buildPlaylist();
        // The list is shuffled before filtering, so the kept exercises appear in random order
        // within their level.
        Collections.shuffle(exercises);
        playlist.getExercises().clear();
        playlist.setCurrentExerciseIndex(0);

        for (Exercise exercise: exercises) {
            if (exercise.getLevel() == playlist.getLevel()) {
                playlist.getExercises().add(exercise);
            }
        }

        // If no exercise matches the level, both countdowns keep their previous values.
        if (playlist.getExercises().size() > 0) {
            repeatsRemaining = playlist.getExercises().get(0).getSeconds();
            // The index was reset above, so getCurrentExercise is the first exercise too.
            readinessRemaining = playlist.getCurrentExercise().getReadiness();
        }
    }

    public void exerciseDone() {
        playlist.addExerciseDone(getCurrentExercise());
    }

    public Exercise getCurrentExercise() {
        return this.playlist.getCurrentExercise();
    }

    public void newReadinessRemaining(int readinessRemaining) {
        this.readinessRemaining = readinessRemaining;
    }

    public int getReadinessRemaining() {
        return readinessRemaining;
    }

    public void newRepeatsRemaining(int repeatsRemaining) {
        this.repeatsRemaining = repeatsRemaining;
    }

    public int getRepeatsRemaining() {
        return repeatsRemaining;
    }

    public boolean havePreviousExercise() {
        return (playlist.getCurrentExerciseIndex() > 0);
    }

    public boolean haveNextExercise() {
        // With 5 exercises and an index of 4, 4 < 4 is false. With an empty list, 0 < -1 is false,
        // so nextExercise does nothing.
        return (playlist.getCurrentExerciseIndex() < playlist.getExercises().size() - 1);
    }

    public void previousExercise() {
        if (!havePreviousExercise()) return;
        playlist.addCurrentExerciseIndex(-1);
        // Moving to another exercise resets both countdowns to that exercise's values.
        repeatsRemaining = playlist.getCurrentExercise().getSeconds();
        readinessRemaining = playlist.getCurrentExercise().getReadiness();
    }

    public void nextExercise() {
        if (!haveNextExercise()) return;
        playlist.addCurrentExerciseIndex(1);
        repeatsRemaining = playlist.getCurrentExercise().getSeconds();
        readinessRemaining = playlist.getCurrentExercise().getReadiness();
    }

    public int getCurrentProgress() {
        return playlist.getCurrentExerciseIndex();
    }

    public int getNumOfExercises() {
        return getPlaylist().getExercises().size();
    }

    public int getTotalExercisesMade() {
        return playlist.getTotalExercisesMade();
    }

    public HashMap<String, Integer> getExercisesTimeMade() {
        return playlist.getExercisesTimeMade();
    }

    public HashMap<String, Integer> getExercisesMadeCounter() {
        return playlist.getExercisesMadeCounter();
    }
}
