/*
 * Groups two lookup enums: Mode filters questions as done, mistaken or not done, and DoMode picks
 * exam or practice mode. Each constant keeps a private string key that only its static lookup
 * reads.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

public class ExamLibraryEnum {
    public enum Mode {

        MODE_ONLY_DONE("mode_only_done"),
        MODE_ONLY_MISTAKE("mode_only_mistake"),
        MODE_ONLY_NOT_DONE("mode_only_not_done");

        private String mName;
        Mode(String name) {
            this.mName = name;
        }

        private String getName() {return mName;}

        /**
         * Matches the string exactly against each key, so "mode_only_done" gives MODE_ONLY_DONE;
         * anything else, null included, returns null.
         */
        public static Mode getMode(String str) {
            for (Mode mode : values()){
                if (mode.getName().equals(str)) {
                    return mode;
                }
            }

            return null;
        }
    }

    public enum DoMode {
        EXAM_MODE("exam_mode"),
        PRACTICE_MODE("practice_mode");

        private String mName;

        DoMode(String name) {
            this.mName = name;
        }

        private String getName() { return mName; }

        /**
         * Works like Mode.getMode: "practice_mode" gives PRACTICE_MODE, and any other string
         * returns null.
         */
        public static DoMode getDoMode(String str) {
            for (DoMode doMode : DoMode.values()) {
                if (doMode.getName().equals(str)) {
                    return doMode;
                }
            }

            return null;
        }
    }
}
