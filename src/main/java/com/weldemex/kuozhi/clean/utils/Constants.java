package com.weldemex.kuozhi.clean.utils;

import com.bumptech.glide.request.RequestOptions;

public class Constants {
    public static final RequestOptions IMAGE_COURSE_OPTION = new RequestOptions().fitCenter();
}
