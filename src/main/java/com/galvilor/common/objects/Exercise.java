/*
 * Plain data holder for one exercise: a key, a name, an image reference, a duration in seconds, a
 * readiness count and a level. Setters return this so that calls can be chained. The five-argument
 * constructor leaves readiness at its default of 10.
 */
package com.galvilor.common.objects;

public class Exercise {
    private String key = "";
    private String name = "";
    private String image = "";
    /**
     * Player loads this value into repeatsRemaining, and Playlist adds it to the exercise's time
     * total each time the exercise is completed.
     */
    private int seconds = 60;
    /**
     * Player copies this value into readinessRemaining whenever this exercise becomes the current
     * one.
     */
    private int readiness = 10;
    /**
     * Player.buildExercises keeps only the exercises whose level equals the playlist's level.
     */
    private int level = 1;

    public Exercise() {
    }

    public Exercise(String key, String name, String image, int seconds, int level) {
        this.key = key;
        this.name = name;
        this.image = image;
        this.seconds = seconds;
        this.level = level;
    }

    public String getKey() {
        return key;
    }

    public Exercise setKey(String key) {
        this.key = key;
        return this;
    }

    public String getName() {
        return name;
    }

    public Exercise setName(String name) {
        this.name = name;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Exercise setImage(String image) {
        this.image = image;
        return this;
    }

    public int getSeconds() {
        return seconds;
    }

    public Exercise setSeconds(int seconds) {
        this.seconds = seconds;
        return this;
    }

    public int getReadiness() {
        return readiness;
    }

    public Exercise setReadiness(int readiness) {
        this.readiness = readiness;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public Exercise setLevel(int level) {
        this.level = level;
        return this;
    }
}
