/*
 * Holds the exercises for one level, an index to the current one, and tallies of completed
 * exercises keyed by exercise key. addExerciseDone adds to a time map and a count map and
 * increments a running total. The getters return the live list and maps, so callers such as Player
 * change them directly.
 */
package com.galvilor.common.objects;

import java.util.ArrayList;
import java.util.HashMap;

public class Playlist {
    private int level = 1;
    private ArrayList<Exercise> exercises = new ArrayList<>();
    private int currentExerciseIndex = 0;
    /**
     * Maps an exercise key to the total seconds credited for that exercise.
     */
    private HashMap<String, Integer> exercisesTimeMade = new HashMap<>();
    /**
     * Maps an exercise key to the number of times that exercise was completed.
     */
    private HashMap<String, Integer> exercisesMadeCounter = new HashMap<>();
    private int totalExercisesMade = 0;


    public Exercise getCurrentExercise() {
        // Throws IndexOutOfBoundsException when the index is outside the list, as it always is
        // when the list is empty.
        return exercises.get(currentExerciseIndex);
    }

    public int getLevel() {
        return level;
    }

    public Playlist setLevel(int level) {
        this.level = level;
        return this;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public Playlist setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
        return this;
    }

    public void addCurrentExerciseIndex(int delta) {
        // There is no bounds check here; Player checks havePreviousExercise or haveNextExercise
        // before it calls this.
        this.currentExerciseIndex += delta;
    }

    public int getCurrentExerciseIndex() {
        return currentExerciseIndex;
    }

    public Playlist setCurrentExerciseIndex(int currentExerciseIndex) {
        this.currentExerciseIndex = currentExerciseIndex;
        return this;
    }

    /**
     * For example, completing exercise "a" of 60 seconds twice gives a time of 120 and a count of
     * 2 under key "a", and raises the total by 2. Each map gets a 0 entry first so that get never
     * returns null.
     */
    public void addExerciseDone(Exercise exercise) {
        if (!exercisesTimeMade.containsKey(exercise.getKey())) {
            exercisesTimeMade.put(exercise.getKey(), 0);
        }
        if (!exercisesMadeCounter.containsKey(exercise.getKey())) {
            exercisesMadeCounter.put(exercise.getKey(), 0);
        }


        exercisesTimeMade.put(exercise.getKey(),exercisesTimeMade.get(exercise.getKey()) + exercise.getSeconds());
        exercisesMadeCounter.put(exercise.getKey(),exercisesMadeCounter.get(exercise.getKey()) + 1);

        totalExercisesMade += 1;
    }


    public HashMap<String, Integer> getExercisesTimeMade() {
        return exercisesTimeMade;
    }

    public Playlist setExercisesTimeMade(HashMap<String, Integer> exercisesTimeMade) {
        this.exercisesTimeMade = exercisesTimeMade;
        return this;
    }

    public HashMap<String, Integer> getExercisesMadeCounter() {
        return exercisesMadeCounter;
    }

    public Playlist setExercisesMadeCounter(HashMap<String, Integer> exercisesMadeCounter) {
        this.exercisesMadeCounter = exercisesMadeCounter;
        return this;
    }

    public int getTotalExercisesMade() {
        return totalExercisesMade;
    }

    public Playlist setTotalExercisesMade(int totalExercisesMade) {
        this.totalExercisesMade = totalExercisesMade;
        return this;
    }
}
