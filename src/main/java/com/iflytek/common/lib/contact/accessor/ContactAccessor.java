/*
 * Reads the Android contacts provider through the context's ContentResolver, either as a sorted
 * list of display names or as a substring search by name that builds Contact objects. For each
 * contact the search finds, four private helpers each run their own query by contact id, for phone
 * numbers, email addresses, postal addresses and organizations. Each helper stores a value list
 * plus a value-to-ContactLabel map on the Contact. Every query method checks queryEnabled first,
 * so when it is false the public methods return an empty list and the helpers leave the Contact
 * untouched. Query exceptions are caught: the public methods return the list built so far, and the
 * helpers then set nothing.
 */
package com.iflytek.common.lib.contact.accessor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.iflytek.common.lib.contact.entities.Contact;
import com.iflytek.common.lib.contact.entities.ContactLabel;
import com.iflytek.common.lib.contact.text.TextCodec;
import com.iflytek.common.util.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactAccessor {
    /**
     * Index 0 is the display name and index 1 the contact id; queryContactNames and
     * queryContactsByName read columns by these positions.
     */
    private static final String[] NAME_ID_COLUMNS = new String[]{
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts._ID};
    private static final String[] ID_PHONE_COLUMNS = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.HAS_PHONE_NUMBER};
    private static final String[] CONTACT_ID_COLUMN = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    private static final String[] NAME_COLUMN = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
    /**
     * Phone rows are read by index here: number (0), type (1) and custom label (4), so reordering
     * this array changes what is read.
     */
    private static final String[] PHONE_COLUMNS = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.LABEL};
    private static final String[] PHONE_FLAG_COLUMN = new String[]{
            ContactsContract.Contacts.HAS_PHONE_NUMBER};
    private Context context = null;
    /**
     * Defaults to true; setQueryEnabled(false) makes every query method return an empty list or
     * skip setting anything on the Contact.
     */
    private boolean queryEnabled = true;

    public ContactAccessor(Context context) {
        this.context = context;
    }

    public final void setQueryEnabled(boolean queryEnabled) {
        this.queryEnabled = queryEnabled;
    }

    public final ArrayList<String> queryContactNames() {
        if (!this.queryEnabled)
            return new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            // Sorting by the primary sort key returns names in the provider's own sort order.
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, NAME_ID_COLUMNS, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
            // A missing or empty cursor yields an empty list; the finally block still closes any
            // cursor that was opened.
            if (null == cursor || cursor.getCount() <= 0) {
                if (DebugLog.isDebugEnabled())
                    DebugLog.log("ContactAccessor", "queryContacts_20------count = 0 or cursor = null");
                return names;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(NAME_ID_COLUMNS[0]));
                // Rows without a display name are skipped, so callers never receive null entries
                // and can call String methods on each one.
                if (null != name) {
                    names.add(name);
                }
            }
        } catch (Exception e) {
            // Any provider or column error returns the names read before it.
            return names;
        } finally {
            if (null != cursor) {
                // An IllegalStateException from close is ignored so it cannot replace the returned
                // list.
                try {
                    cursor.close();
                } catch (IllegalStateException e) {
                }
            }
        }
        return names;
    }

    /**
     * Loads one contact's phone numbers through setNumbers and setNumberDetails; the id is placed
     * straight into the selection text, so it is the numeric _ID read by queryContactsByName.
     */
    private void queryPhones(Contact contact, String contactId) {
        if (!this.queryEnabled)
            return;
        if (null == contactId) {
            return;
        }
        ArrayList<String> numbers = new ArrayList<>();
        HashMap<String, ContactLabel> details = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_COLUMNS, "contact_id = " + contactId, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(cursor.getColumnIndex(PHONE_COLUMNS[0]));
                    int type = cursor.getInt(cursor.getColumnIndex(PHONE_COLUMNS[1]));
                    ContactLabel label = new ContactLabel();
                    label.setType(type);
                    // Type 0 is the provider's custom type, whose text is in the LABEL column;
                    // other types keep only their numeric code on the label.
                    if (type == 0) {
                        label.setValue(cursor.getString(cursor.getColumnIndex(PHONE_COLUMNS[4])));
                    }
                    if (null != number) {
                        // The map is keyed by number, so a number on two rows keeps the label of
                        // the last row while the list holds it twice.
                        details.put(number, label);
                        numbers.add(number);
                    }
                }
            } else if (DebugLog.isDebugEnabled()) {
                DebugLog.log("ContactAccessor", "queryPhone_20----phoneCursor count is 0 or cursor is null");
            }
            // When no rows match, this is reached with empty collections, so the contact still
            // gets non-null lists; an exception skips both setters.
            contact.setNumbers(numbers);
            contact.setNumberDetails(details);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Loads email addresses but stores them through setFaxes and setFaxDetails;
     * queryContactsByName reads them back with getFaxes.
     */
    private void queryEmails(Contact contact, String contactId) {
        if (!this.queryEnabled)
            return;
        if (null == contactId) {
            return;
        }
        ArrayList<String> emails = new ArrayList<>();
        HashMap<String, ContactLabel> details = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            // A null projection returns every column, so DATA, TYPE and LABEL can be looked up by
            // name.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = " + contactId, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    ContactLabel label = new ContactLabel();
                    label.setType(type);
                    if (type == 0) {
                        label.setValue(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)));
                    }
                    if (null != email) {
                        details.put(email, label);
                        emails.add(email);
                    }
                }
            } else if (DebugLog.isDebugEnabled()) {
                DebugLog.log("ContactAccessor", "queryEmail_20----emailCursor count is 0 or cursor is null");
            }
            contact.setFaxes(emails);
            contact.setFaxDetails(details);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one address string per postal-address row of the contact and stores them through
     * setEmails and setEmailDetails.
     */
    private void queryOtherInfo(Contact contact, String contactId) {
        if (!this.queryEnabled)
            return;
        if (null == contactId) {
            return;
        }
        ArrayList<String> addresses = new ArrayList<>();
        HashMap<String, ContactLabel> details = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            String mimeType = "vnd.android.cursor.item/postal-address_v2";
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ? AND mimetype = ?", new String[]{contactId, mimeType}, null);
            if ((null == cursor) || (cursor.getCount() <= 0)) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.log("ContactAccessor", "queryOtherInfo_20----otherInfoCursor is 0 or cursor is null");
                }
            } else {
                // Each non-null part is appended with a trailing space in the order PO box,
                // street, neighborhood, city, region, country, postcode; a row with only street S
                // and city C gives "S C ".
                while (cursor.moveToNext()) {
                    String address = "";
                    String poBox = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                    String street = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    String neighborhood = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
                    String city = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    String region = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    String postcode = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    String country = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                    int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                    ContactLabel label = new ContactLabel();
                    label.setType(type);
                    if (type == 0) {
                        label.setValue(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL)));
                    }
                    if (null != poBox) {
                        address = address + poBox + " ";
                    }
                    if (null != street) {
                        address = address + street + " ";
                    }
                    if (null != neighborhood) {
                        address = address + neighborhood + " ";
                    }
                    if (null != city) {
                        address = address + city + " ";
                    }
                    if (null != region) {
                        address = address + region + " ";
                    }
                    if (null != country) {
                        address = address + country + " ";
                    }
                    if (null != postcode) {
                        address = address + postcode + " ";
                    }
                    // A row with every part null gives an empty string and is dropped; identical
                    // address strings share one map entry holding the last row's label.
                    if (address.length() > 0) {
                        details.put(address, label);
                        addresses.add(address);
                    }
                }
            }
            contact.setEmails(addresses);
            contact.setEmailDetails(details);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one string per organization row of the contact and stores them through setUrls and
     * setUrlDetails.
     */
    private void queryDepartments(Contact contact, String contactId) {
        // only queries while querying is enabled
        if (!this.queryEnabled)
            return;
        if (null == contactId) {
            return;
        }
        ArrayList<String> organizations = new ArrayList<>();
        HashMap<String, ContactLabel> details = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            String mimeType = "vnd.android.cursor.item/organization";
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ? AND mimetype = ?", new String[]{contactId, mimeType}, null);
            if ((null == cursor) || (cursor.getCount() <= 0)) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.log("ContactAccessor", "queryOtherInfo_20----departmentCursor is 0 or cursor is null");
                }
            } else {
                while (cursor.moveToNext()) {
                    String organization = "";
                    String company = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                    String title = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                    int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
                    ContactLabel label = new ContactLabel();
                    label.setType(type);
                    if (type == 0) {
                        label.setValue(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL)));
                    }
                    // Company is appended with no separator and title with a trailing space, so
                    // company A with title B gives "AB ", and title B alone gives "B ".
                    if (null != company) {
                        organization = organization + company;
                    }
                    if (null != title) {
                        organization = organization + title + " ";
                    }
                    if (organization.length() > 0) {
                        details.put(organization, label);
                        organizations.add(organization);
                    }
                }
            }
            contact.setUrls(organizations);
            contact.setUrlDetails(details);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Finds contacts whose display name contains the trimmed, encoded name and fills each with
     * phones, emails, addresses and organizations. Only contacts with at least one phone number or
     * email are returned.
     */
    public final ArrayList<Contact> queryContactsByName(String name) {
        Cursor cursor = null;
        if (!this.queryEnabled) {
            return new ArrayList<>();
        }
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            String[] columns = NAME_ID_COLUMNS;
            ContentResolver resolver = context.getContentResolver();
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            // cutPrefixNum runs before TextCodec.toPercentEncoded; a null name, or one too short
            // for the cut, throws here, and the catch then returns an empty list.
            String encodedName = TextCodec.toPercentEncoded(cutPrefixNum(name));
            // Wrapping the value in % makes LIKE a substring match, and passing it as an argument
            // keeps it out of the SQL text.
            cursor = resolver.query(uri, columns, "display_name like ?", new String[]{"%" + encodedName + "%"}, null);
            if (null == cursor || cursor.getCount() <= 0) {
                if (DebugLog.isDebugEnabled())
                    DebugLog.log("ContactAccessor", "fuzzy_queryContactSet ----------------cursor size is 0 or cursor is null");
                return contacts;
            }
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(columns[0]));
                String contactId = cursor.getString(cursor.getColumnIndex(columns[1]));
                Contact contact = new Contact(displayName);
                // Each helper opens and closes its own cursor, so the outer cursor stays
                // positioned on this contact while they run.
                queryPhones(contact, contactId);
                queryEmails(contact, contactId);
                queryOtherInfo(contact, contactId);
                queryDepartments(contact, contactId);
                ArrayList<String> faxes = contact.getFaxes();
                ArrayList<String> numbers = contact.getNumbers();
                // getFaxes holds the emails set by queryEmails, so a contact is dropped only when
                // it has neither a phone number nor an email; addresses or organizations alone do
                // not keep it.
                if ((faxes == null || faxes.size() == 0) && (numbers == null || numbers.size() == 0)) {
                    continue;
                }
                contacts.add(contact);
            }
            return contacts;
        } catch (Exception e) {
            return contacts;
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    /**
     * 去除前缀后边数字查询,match local number
     *
     * @return 联系人名字
     */
    private String cutPrefixNum(String eName) {
        String temName = eName;
        // A leading 0 not followed by 1 or 2 drops four characters, so 05711234 becomes 1234; a
        // leading 01 or 02 drops three, so 01012345 becomes 12345; anything else is returned
        // unchanged.
        if (temName.startsWith("0") && !temName.startsWith("01") && !temName.startsWith("02")) {
            // A string starting with 0 but shorter than four characters throws
            // StringIndexOutOfBoundsException here.
            return temName.substring(4);
        } else if (temName.startsWith("01") || temName.startsWith("02")) {
            return temName.substring(3);
        }
        return eName;
    }

}
