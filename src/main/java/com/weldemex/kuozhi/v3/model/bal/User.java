/*
 * Serializable user record that stores VIP data as an internal Vip but exposes it as a SimpleVip.
 * setVip copies the fields in, getVip converts them back through VIPUtils, and isVIP only checks
 * that a Vip is present.
 */
package com.weldemex.kuozhi.v3.model.bal;

import com.weldemex.kuozhi.clean.bean.SimpleVip;
import com.weldemex.kuozhi.clean.bean.innerbean.Avatar;
import com.weldemex.kuozhi.clean.utils.biz.VIPUtils;

import java.io.Serializable;
import java.util.Arrays;

public class User implements Serializable {

    public int id;
    public String nickname;
    public Avatar avatar;
    public String title;
    public String password;
    public String following;
    public String about;
    public String thirdParty;
    public String follower;
    public String uri;
    public String role;
    public String token;
    public int faceRegistered;
    public String type;
    public String mediumAvatar;
    public String email;
    public UserRole[] roles;
    public Vip vip;

    /**
     * Prefers the middle size of the Avatar object and falls back to mediumAvatar only when avatar
     * is null.
     */
    public String getAvatar() {
        if (avatar != null) {
            return avatar.middle;
        } else {
            return mediumAvatar;
        }
    }

    /**
     * A null argument clears vip; otherwise an existing Vip is reused and updated in place rather
     * than replaced.
     */
    public void setVip(SimpleVip simpleVip) {
        if (simpleVip == null) {
            vip = null;
            return;
        }
        if (vip == null) {
            vip = new Vip();
        }
        vip.id = simpleVip.getLevelId();
        vip.name = simpleVip.getVipName();
        vip.deadline = simpleVip.getDeadline();
        vip.seq = simpleVip.getSeq();
    }

    public SimpleVip getVip() {
        if (vip == null) {
            return null;
        }
        return VIPUtils.convertSimpleVip(vip);
    }

    public boolean isVIP() {
        return vip != null;
    }

    /**
     * Compares each role's toString text with the ROLE_TEACHER constant name; roles must be
     * non-null, because its length is read directly.
     */
    public boolean isTeacher() {
        String[] roleNames = new String[roles.length];
        for (int i = 0; i < roles.length; i++) {
            roleNames[i] = roles[i].toString();
        }
        return Arrays.asList(roleNames).contains(UserRole.ROLE_TEACHER.name());
    }
}
