/*
 * One phone-book contact, filled through its setters and list getters. Equality covers every
 * field, so two reads of the phone book can be compared. saveContactList and getContactList store
 * and load one list per user id through CacheUtils. PyPhone holds one phone entry and compares the
 * same way.
 */
package com.renrilin.zaiganma.contact;

import com.google.gson.reflect.TypeToken;
import com.renrilin.zaiganma.utils.CacheUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录中的一个联系人；字段相同的两个联系人相等，用来判断通讯录是否变化
 */
public class ZContact implements Serializable {
    /**
     * Prefix of the cache key; user 42 gets CONTACT_LIST_42.
     */
    private static final String CONTACT_LIST_KEY = "CONTACT_LIST_";

    private long contactId;
    private String displayname;
    private String prefix;
    private String firstname;
    private String midname;
    private String lastname;
    private String suffix;
    private String firstname_phonetic;
    private String midname_phonetic;
    private String lastname_phonetic;
    private String organization;
    private String job_title;
    private String department;
    private String birthday;
    private String nickname;
    /**
     * Lists start empty and the getters return them live, so callers fill a contact by adding to
     * them.
     */
    private List<PyPhone> phones = new ArrayList<PyPhone>();
    private List<String> im = new ArrayList<String>();
    private List<String> addresses = new ArrayList<String>();
    private List<String> emails = new ArrayList<String>();
    private List<String> urls = new ArrayList<String>();

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setMidname(String midname) {
        this.midname = midname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setFirstname_phonetic(String firstname_phonetic) {
        this.firstname_phonetic = firstname_phonetic;
    }

    public void setMidname_phonetic(String midname_phonetic) {
        this.midname_phonetic = midname_phonetic;
    }

    public void setLastname_phonetic(String lastname_phonetic) {
        this.lastname_phonetic = lastname_phonetic;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<PyPhone> getPhones() {
        return phones;
    }

    public List<String> getIm() {
        return im;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getUrls() {
        return urls;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every non-static, non-transient field by reflection, including contactId and
        // all the names. Lists are equal only with the same elements in the same order, and phones
        // are compared through PyPhone.equals.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal contacts hash alike. A contact changed
        // while it sits in a hash set or map stops being found there.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * 保存该用户最后一次上传的通讯录
     */
    public static void saveContactList(List<ZContact> contactList, long userId) {
        // The key joins the prefix and the user id, so each user's list is stored apart.
        CacheUtils.save2CacheFile(CONTACT_LIST_KEY + userId, contactList);
    }

    /**
     * 该用户最后一次上传的通讯录，没有时为 null
     */
    public static List<ZContact> getContactList(long userId) {
        // The anonymous TypeToken subclass keeps the full List<ZContact> type at runtime, which a
        // plain List.class would lose.
        return CacheUtils.getCachedList(CONTACT_LIST_KEY + userId, new TypeToken<List<ZContact>>() {
        }.getType());
    }

    /**
     * 联系人的一个电话：类型和号码
     */
    public static class PyPhone implements Serializable {
        private String label;
        private String value;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            // Two phones are equal when both label and value match, nulls included.
            return EqualsBuilder.reflectionEquals(this, o);
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this);
        }
    }
}
