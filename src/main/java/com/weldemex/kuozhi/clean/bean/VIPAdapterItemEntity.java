package com.weldemex.kuozhi.clean.bean;

/**
 * A row of a VIP level's rights: a header (COURSE_HEADER, CLASSROOM_HEADER) or a course or a
 * classroom that the level lets its members learn, typed as VIPRightsAdapter.TYPE.
 */
public class VIPAdapterItemEntity {
    private int type;
    private int id;
    private int courseSetId;
    private String title;
    private String courseSetTitle;
    private String cover;
    private String price;
    private boolean free;

    public VIPAdapterItemEntity() {
    }

    public VIPAdapterItemEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getCourseSetId() {
        return courseSetId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseSetTitle() {
        return courseSetTitle;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public boolean isFree() {
        return free;
    }
}
