package com.galvilor.common;

import com.galvilor.common.objects.Exercise;

import java.util.ArrayList;

/**
 * Builds the fixed list of poses held in memory; nothing here is loaded from storage.
 */
public class LocalDataManager {

    /**
     * Returns a new list on every call, so callers may change it without affecting each other.
     * Each entry gets the current readiness time from Preferences, which must already be
     * initialised.
     */
    public static ArrayList<Exercise> buildPlaylist() {
        ArrayList<Exercise> playList = new ArrayList<>();

        // The id, name, image resource name, 60 and a level from 1 to 3 are passed in this order;
        // the image name must match a drawable resource.
        playList.add(new Exercise("P1", "Upward-Facing Dog", "img_pose_upward_facing_dog", 60, 1));
        playList.add(new Exercise("P2", "Boat Pose", "img_pose_boat", 60, 2));
        playList.add(new Exercise("P3", "Cow Pose", "img_pose_cow", 60, 1));
        playList.add(new Exercise("P4", "Dolphin Pose", "img_pose_dolphin", 60, 2));
        playList.add(new Exercise("P5", "Warrior II Pose", "img_pose_warrior_2", 60, 1));
        playList.add(new Exercise("P6", "Bridge Pose", "img_pose_bridge", 60, 2));
        playList.add(new Exercise("P7", "Warrior III Pose", "img_pose_warrior_3", 60, 3));
        playList.add(new Exercise("P8", "Downward-Facing Dog", "img_pose_downward_facing_dog", 60, 2));
        playList.add(new Exercise("P9", "Seated Forward Bend", "img_pose_seated_forward_bend", 60, 1));
        playList.add(new Exercise("P10", "Cat Pose", "img_pose_cat", 60, 1));
        playList.add(new Exercise("P11", "Bow Pose", "img_pose_bow", 60, 3));
        playList.add(new Exercise("P12", "Crow Pose", "img_pose_crow", 60, 3));
        playList.add(new Exercise("P13", "Big Toe Pose", "img_pose_big_toe", 60, 2));
        playList.add(new Exercise("P14", "Three-Legged Dog", "img_pose_three_legged_dog", 60, 3));
        playList.add(new Exercise("P15", "Handstand", "img_pose_handstand", 60, 3));
        playList.add(new Exercise("P16", "Plank", "img_pose_plank", 60, 1));
        playList.add(new Exercise("P17", "Standing Forward Bend", "img_pose_standing_forward_bend", 60, 2));
        playList.add(new Exercise("P18", "Plough Pose", "img_pose_plough", 60, 2));
        playList.add(new Exercise("P19", "Lord of the Dance Pose", "img_pose_lord_of_the_dance", 60, 3));
        playList.add(new Exercise("P20", "Upward Plank Pose", "img_pose_upward_plank", 60, 3));
        playList.add(new Exercise("P21", "Warrior I Pose", "img_pose_warrior_1", 60, 1));


        // Readiness comes from settings, not the table above, so changing the setting affects
        // lists built afterwards.
        for (Exercise item : playList) {
            item.setReadiness(Preferences.getInstance().getReadinessTime());
        }

        return playList;
    }

    /**
     * Same result as buildPlaylist; a fresh list each call.
     */
    public static ArrayList<Exercise> getAllExercices() {
        return buildPlaylist();
    }

}
