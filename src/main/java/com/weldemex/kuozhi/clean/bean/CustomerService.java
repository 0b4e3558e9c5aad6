/*
 * Serializable customer-service contact data whose getters reshape the stored lists into display
 * lists. getQq joins the QQ entries with the QQ group entries and tags each group entry
 * "qq_group". getPhone wraps the phone entries between a work-time entry and an email entry.
 * getWebchatURI prefixes the stored path with the application host.
 */
package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.v3.WeldemexApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服model
 */
public class CustomerService implements Serializable{

    private List<Detail> qq;
    private List<Detail> qqgroup;
    private List<Detail> phone;
    private String email;
    private String supplier;
    private String webchatURI;
    private String worktime;

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public List<Detail> getQq() {
        // A fresh list of the QQ entries and then the group entries, so repeated calls give the
        // same list; both lists must be non-null.
        List<Detail> qqlists = new ArrayList<>(qq);
        // Group entries are tagged in place, so the objects held in qqgroup keep the "qq_group"
        // type after this call.
        if (getQqGroup().size() != 0) {
            for (Detail detail : getQqGroup()) {
                detail.setType("qq_group");
                qqlists.add(detail);
            }
        }
        return qqlists;
    }

    public void setQq(List<Detail> qq) {
        this.qq = qq;
    }

    public List<Detail> getQqGroup() {
        return qqgroup;
    }

    public void setQqGroup(List<Detail> qqgroup) {
        this.qqgroup = qqgroup;
    }

    public List<Detail> getPhone() {
        // Builds a new list on every call. With two stored phones, the result has four entries:
        // work time, both phones, then email. The phone field must be non-null.
        List<Detail> phones = new ArrayList<>();

        Detail workTime = new Detail();
        workTime.name = "工作时间";
        // The work-time and email entries carry their text in the number field, which the phone
        // entries also use.
        workTime.number = worktime;
        workTime.setType("work_time");
        phones.add(workTime);

        for (Detail phone : this.phone) {
            phones.add(phone);
        }

        Detail mail = new Detail();
        mail.name = "邮箱";
        mail.number = getEmail();
        mail.setType("email");
        phones.add(mail);

        return phones;
    }

    public void setPhone(List<Detail> phone) {
        this.phone = phone;
    }

    public String getWebchatURI() {
        // A null path gives the empty string, never a bare host. Otherwise the result is the host,
        // a slash, then the stored path.
        if (webchatURI != null) {
            return WeldemexApp.app.host + "/" + webchatURI;
        }
        return "";
    }

    public void setWebchatURI(String webchatURI) {
        this.webchatURI = webchatURI;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public static class Detail implements Serializable {
        public String name;
        public String number;
        public String url;

        /**
         * Read through getType, which returns the empty string while this is unset.
         */
        private String type;

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
