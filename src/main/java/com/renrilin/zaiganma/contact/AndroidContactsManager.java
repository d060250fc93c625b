/*
 * Reads the device address book through the Android ContactsContract provider and turns it into
 * ZContact objects with their phone numbers as labelled PyPhone entries. getContactListQuick makes
 * one sorted query over phone rows and groups adjacent rows by contact id. getContactList walks
 * the Contacts table and, for each contact, runs a second query through getContactInfo that fills
 * names, organization, birthday, nickname, phones, IM, addresses, emails and websites, then keeps
 * only contacts with at least one phone. getPhoneType turns the platform's numeric phone type into
 * a fixed text label for both paths.
 */
package com.renrilin.zaiganma.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.renrilin.zaiganma.contact.ZContact.PyPhone;
import com.renrilin.zaiganma.utils.ELog;

import java.util.ArrayList;
import java.util.List;

public class AndroidContactsManager {


    private Context mContext;

    public AndroidContactsManager(Context context) {
        this.mContext = context;
    }

    /**
     * Columns for the quick query; CONTACT_ID drives the grouping and DISPLAY_NAME, TYPE and
     * NUMBER fill each contact and phone.
     */
    private static final String[] PROJECTION =
            new String[]{
                    ContactsContract.Data.CONTACT_ID,
                    Phone.TYPE,
                    Phone.NUMBER,
                    Phone.DISPLAY_NAME,
                    Phone.PHOTO_ID
            };

    /**
     * 简单获取通讯录
     */
    public List<ZContact> getContactListQuick() {

        List<ZContact> list = new ArrayList<ZContact>();

        ZContact contact = null;
        long preId = -1;

        Cursor cursor = mContext.getContentResolver().query(
                Phone.CONTENT_URI, PROJECTION, null, null, Phone.CONTACT_ID + " DESC");

        int nameIndex, typeIndex, numberIndex, contactIdIndex;

        if (cursor != null) {
            contactIdIndex = cursor.getColumnIndex(Phone.CONTACT_ID);
            nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            typeIndex = cursor.getColumnIndex(Phone.TYPE);
            numberIndex = cursor.getColumnIndex(Phone.NUMBER);

            while (cursor.moveToNext()) {

                long id = cursor.getLong(contactIdIndex);

                // preId starts at -1 so the first row always creates a contact before the setters
                // below use it.
                if (id != preId) {
                    contact = new ZContact();
                    list.add(contact);
                }

                contact.setContactId(id);
                // Rows of one contact share the name, so overwriting it on each row leaves the
                // same value.
                contact.setDisplayname(cursor.getString(nameIndex));
                PyPhone p = new PyPhone();
                p.setLabel(getPhoneType(cursor.getInt(typeIndex)));
                p.setValue(cursor.getString(numberIndex));
                contact.getPhones().add(p);

                preId = id;
            }
            cursor.close();
        }
        ELog.d("简单通讯录总数:"+list.size());

        return list;
    }

    /**
     * Builds full records with one extra Data query per contact, so its cost grows with the
     * contact count; contacts without phones are dropped at the end.
     */
    public List<ZContact> getContactList() {

        List<ZContact> peopleList = new ArrayList<ZContact>();

        ZContact currentContact = null;

        String preId = "-1";
        String contactId = "";

        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {

                // contactId is updated only after this test, so the comparison is with the id read
                // in the previous row; since each Contacts row has its own _ID, every row starts a
                // new ZContact.
                if (!preId.equals(contactId)) {
                    currentContact = new ZContact();
                    peopleList.add(currentContact);
                    preId = contactId;
                }

                contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                // The display name is read here but its value is not used; the name comes from
                // getContactInfo instead.
                cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));

                // The same object passed in is filled and returned, so the list entry added above
                // holds the result.
                currentContact = getContactInfo(cr, contactId, currentContact);
            }
        }
        cur.close();

        List<ZContact> peopleHasPhones = new ArrayList<ZContact>();

        for (ZContact p : peopleList) {
            if (p.getPhones() != null && !p.getPhones().isEmpty()) {
                peopleHasPhones.add(p);
            }
        }

        ELog.d("详细通讯录人数:"+peopleHasPhones.size());

        return peopleHasPhones;
    }

    /**
     * Reads every Data row of one contact and dispatches on MIMETYPE; single-valued fields such as
     * the names, birthday and nickname are overwritten by later rows of the same kind, while
     * phones, IM, addresses, emails and websites are appended to the contact's lists.
     */
    private ZContact getContactInfo(ContentResolver cr, String contactId, ZContact contact) {
        String nameWhere = ContactsContract.Data.CONTACT_ID + " = ? ";
        String[] nameWhereParams = new String[]{contactId};

        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                nameWhere, nameWhereParams, null);
        while (cursor.moveToNext()) {
            String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

            if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String displayName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.DISPLAY_NAME));
                contact.setDisplayname(displayName);

                String prefix = cursor.getString(cursor.getColumnIndex(
                        StructuredName.PREFIX));
                contact.setPrefix(prefix);

                // first name holds the family name, last name the given name
                String firstName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.FAMILY_NAME));
                contact.setFirstname(firstName);

                String middleName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.MIDDLE_NAME));
                contact.setMidname(middleName);

                String lastName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.GIVEN_NAME));
                contact.setLastname(lastName);

                String suffix = cursor.getString(cursor.getColumnIndex(
                        StructuredName.SUFFIX));
                contact.setSuffix(suffix);

                String phoneticFirstName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.PHONETIC_FAMILY_NAME));
                contact.setFirstname_phonetic(phoneticFirstName);

                String phoneticMiddleName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.PHONETIC_MIDDLE_NAME));
                contact.setMidname_phonetic(phoneticMiddleName);

                String phoneticLastName = cursor.getString(cursor.getColumnIndex(
                        StructuredName.PHONETIC_GIVEN_NAME));
                contact.setLastname_phonetic(phoneticLastName);
            }

            if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                int orgType = cursor.getInt(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Organization.TYPE));
                // Organization details are copied only from rows whose type is TYPE_CUSTOM; rows
                // of any other organization type are skipped.
                if (orgType == ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM) {
                    String company = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Organization.COMPANY));
                    contact.setOrganization(company);

                    String jobTitle = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Organization.TITLE));
                    contact.setJob_title(jobTitle);

                    String department = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
                    contact.setDepartment(department);
                }
            }

            if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                int eventType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
                // Only birthday events are kept; the START_DATE text is stored as the provider
                // returns it.
                if (eventType == Event.TYPE_BIRTHDAY) {
                    String birthday = cursor.getString(cursor.getColumnIndex(
                            Event.START_DATE));
                    contact.setBirthday(birthday);
                }
            }


            if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String nickName = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Nickname.NAME));
                contact.setNickname(nickName);
            }


            if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String type = cursor.getString(cursor.getColumnIndex(
                        Phone.TYPE));

                String phone = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));

                // The type column is read as text and converted back to an int so getPhoneType can
                // label it.
                String typeStr = getPhoneType(Integer.valueOf(type));

                PyPhone p = new PyPhone();
                p.setLabel(typeStr);
                p.setValue(phone);

                contact.getPhones().add(p);
            }

            if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String im = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Im.DATA));

                contact.getIm().add(im);
            }

            if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String address = cursor.getString(cursor.getColumnIndex(
                        StructuredPostal.FORMATTED_ADDRESS));

                contact.getAddresses().add(address);
            }

            if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String email = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Email.DATA));

                contact.getEmails().add(email);
            }

            if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                String webSite = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Website.URL));

                contact.getUrls().add(webSite);
            }
        }
        cursor.close();
        return contact;
    }

    /**
     * Appends every number of one contact to the caller's list and logs each with its type and the
     * given display name. The HAS_PHONE_NUMBER column of the current Contacts row is parsed as an
     * int, and the phone query runs only when it is above zero.
     */
    private void getContactsPhoneList(List<String> phoneList, String contactId, ContentResolver cr,
                                      Cursor cur, String displayName) {
        // get the phone number
        if (Integer.parseInt(cur.getString(
                cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
            Cursor pCur = cr.query(
                    Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            while (pCur.moveToNext()) {
                String type = pCur.getString(pCur.getColumnIndex(
                        Phone.TYPE));

                String phone = pCur.getString(pCur.getColumnIndex(
                        Phone.NUMBER));

                ELog.d("id:" + contactId + ",联系人:" + displayName + ",type:" + type + ",手机:" + phone);

                phoneList.add(phone);
            }
            pCur.close();
        }
    }

    /**
     * Maps a Phone.TYPE constant to a fixed uppercase label; TYPE_CUSTOM and any value not listed
     * fall to the default and give "CUSTOM".
     */
    private static final String getPhoneType(int type) {
        switch (type) {
            case Phone.TYPE_CALLBACK:
                return "CALLBACK";
            case Phone.TYPE_CAR:
                return "CAR";
            case Phone.TYPE_COMPANY_MAIN:
                return "COMPANY_MAIN";
            case Phone.TYPE_FAX_HOME:
                return "FAX_HOME";
            case Phone.TYPE_FAX_WORK:
                return "FAX_WORK";
            case Phone.TYPE_HOME:
                return "HOME";
            case Phone.TYPE_ISDN:
                return "ISDN";
            case Phone.TYPE_MAIN:
                return "MAIN";
            case Phone.TYPE_MOBILE:
                return "MOBILE";
            case Phone.TYPE_OTHER:
                return "OTHER";
            case Phone.TYPE_OTHER_FAX:
                return "OTHER_FAX";
            case Phone.TYPE_RADIO:
                return "RADIO";
            case Phone.TYPE_TELEX:
                return "TELEX";
            case Phone.TYPE_TTY_TDD:
                return "TTY_TDD";
            case Phone.TYPE_WORK:
                return "WORK";
            case Phone.TYPE_WORK_MOBILE:
                return "WORK_MOBILE";
            case Phone.TYPE_WORK_PAGER:
                return "WORK_PAGER";
            case Phone.TYPE_ASSISTANT:
                return "ASSISTANT";
            case Phone.TYPE_MMS:
                return "MMS";
            case Phone.TYPE_PAGER:
                return "PAGER";
            default:
                return "CUSTOM";
        }
    }


}
