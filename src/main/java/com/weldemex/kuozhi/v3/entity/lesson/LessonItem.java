package com.weldemex.kuozhi.v3.entity.lesson;

import java.io.Serializable;

/**
 * The media of a lesson (a task): its title, its type ("audio" or "video") and where it is played
 * from.
 */
public class LessonItem implements Serializable {
    public String title;
    public String type;
    public String mediaUri;
}
