/*
 * Glide RequestOptions shared by image loads. Course and classroom images fit centred, avatars are
 * circle-cropped with a default avatar placeholder, and VIP icons show a not-VIP placeholder. Also
 * holds a global keyboard height.
 */
package com.weldemex.kuozhi.clean.utils;

import com.bumptech.glide.request.RequestOptions;
import com.weldemex.kuozhi.R;

public class Constants {
    public static final RequestOptions IMAGE_COURSE_OPTION = new RequestOptions().fitCenter();
    public static final RequestOptions IMAGE_AVATAR_OPTION = new RequestOptions().placeholder(R.drawable.new_default_avatar).circleCrop();
    public static final RequestOptions IMAGE_CLASSROOM_OPTION = new RequestOptions().fitCenter();
    public static final RequestOptions IMAGE_VIP_OPTION = new RequestOptions().placeholder(R.drawable.icon_not_vip).fitCenter();
    /**
     * The soft keyboard's height once seen, 0 before.
     */
    public static int KEYBOARD_HEIGHT;
}
