/*
 * Models one course question as public fields, with its author in User and its media in one
 * Attachment object that holds an audio, a video and a list of pictures, each a File. Every nested
 * type implements Serializable too, because default Java serialization of a CourseThread also
 * writes the user and attachments it references. The nested types have getters only, apart from
 * File.setUrl.
 */
package com.weldemex.kuozhi.v3.model.bal.thread;

import com.weldemex.kuozhi.clean.bean.innerbean.Avatar;

import java.io.Serializable;
import java.util.List;

/**
 * A question asked in a course, with its author and its attached audio, video or pictures.
 */
public class CourseThread implements Serializable {
    public int id;
    public int courseId;
    public int taskId;
    public int videoAskTime;
    public int postNum;
    public String title;
    public String content;
    public String source;
    public String createdTime;
    public String askVideoThumbnail;
    /**
     * User has no setters, so nothing in this code changes its id, nickname or avatar after it is
     * built.
     */
    public User user;
    /**
     * This is a single object, not a list; the list is its pictures field.
     */
    public Attachment attachments;

    public static class User implements Serializable {
        private int id;
        private String nickname;
        private Avatar avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public Avatar getAvatar() {
            return avatar;
        }
    }

    public static class Attachment implements Serializable {
        private Audio audio;
        private Video video;
        private List<Picture> pictures;

        public Audio getAudio() {
            return audio;
        }

        public Video getVideo() {
            return video;
        }

        public List<Picture> getPictures() {
            return pictures;
        }

        /**
         * An uploaded file; its url is given only where the server hands it out with the list.
         */
        public static class File implements Serializable {
            private int id;
            private String url;
            private String thumbnail;
            private long length;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            /**
             * This is the only setter in the nested types, so code holding a File can fill in its
             * url after the object is built.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public long getLength() {
                return length;
            }
        }

        /**
         * Audio, Video and Picture add nothing to File; they only give each slot of Attachment its
         * own type.
         */
        public static class Audio extends File {
        }

        public static class Video extends File {
        }

        public static class Picture extends File {
        }
    }
}
