package com.zalnotec.androidx.videoplayer.database;

import com.zalnotec.androidx.videoplayer.models.PUserModel;

/**
 * Keeps the signed-in cloud user of this session in memory, so screens can check it on the main
 * thread without a database read. AppDatabase updates it whenever it reads or clears that user.
 */
public class UserSessionManager {

    private static volatile PUserModel currentUser;

    /** The cloud user last read from the database, or null when none is signed in. */
    public static PUserModel getCurrentUser() {
        return currentUser;
    }

    static void setCurrentUser(PUserModel user) {
        currentUser = user;
    }
}
