/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.context;

import com.google.gson.annotations.SerializedName;

public class LPConstants {
    public enum LPEndType {
        @SerializedName("0") PC, @SerializedName("1") Android, @SerializedName("2") iOS
    }

    /** Signals carry the user type as a number: 0 a student, 1 the teacher, 2 an assistant. */
    public enum LPUserType {
        @SerializedName("0") Student, @SerializedName("1") Teacher, @SerializedName("2") Assistant
    }

    public enum LPUserState {
        Online, Invisible
    }

    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPRoomType {
        Single, Multi
    }

    public enum LPMediaType {
        Audio, Video
    }
}
