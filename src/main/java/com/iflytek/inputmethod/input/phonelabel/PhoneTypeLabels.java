/*
 * Maps a contacts phone type number to a localized display label taken from the app's string
 * resources.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.content.Context;
import android.provider.ContactsContract;

import com.iflytek.inputmethod.smartisan.R;

/**
 * A static helper that holds no state, so it can be called from any thread that has a Context.
 */
public final class PhoneTypeLabels {

    /**
     * The context is used only for getString, so any Context whose resources contain these type
     * strings works.
     */
    public static String getTypeLabel( Context context, int type ) {
        String typeLabel = "";
        // type is compared with the ContactsContract.CommonDataKinds.Phone.TYPE_* constants, such
        // as the value kept in a phone row's TYPE column. Every case assigns a label, so the empty
        // initial value is always replaced.
        switch ( type ) {
        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
            typeLabel = context.getString( R.string.type_home );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
            typeLabel = context.getString( R.string.type_mobile );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
            typeLabel = context.getString( R.string.type_work );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
            typeLabel = context.getString( R.string.type_fax_work );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
            typeLabel = context.getString( R.string.type_fax_home );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
            typeLabel = context.getString( R.string.type_pager );
            break;
        // TYPE_OTHER and the default branch share type_other, so an unknown number reads the same
        // as an explicit other type.
        case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
            typeLabel = context.getString( R.string.type_other );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
            typeLabel = context.getString( R.string.type_callback );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
            typeLabel = context.getString( R.string.type_car );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
            typeLabel = context.getString( R.string.type_company_main );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
            typeLabel = context.getString( R.string.type_isdn );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
            typeLabel = context.getString( R.string.type_main );
            break;
        // TYPE_OTHER_FAX has its own string, separate from the work fax and home fax labels above.
        case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
            typeLabel = context.getString( R.string.type_other_fax );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
            typeLabel = context.getString( R.string.type_radio );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
            typeLabel = context.getString( R.string.type_telex );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
            typeLabel = context.getString( R.string.type_tty_tdd );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
            typeLabel = context.getString( R.string.type_work_mobile );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
            typeLabel = context.getString( R.string.type_work_pager );
            break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
            typeLabel = context.getString( R.string.type_assistant );
            break;
        // TYPE_MMS is the last constant with its own label. A higher number falls to the default.
        case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
            typeLabel = context.getString( R.string.type_mms );
            break;
        // The default branch also catches TYPE_CUSTOM, so a custom label stored with the contact
        // is not shown; the result is type_other.
        default:
            typeLabel = context.getString( R.string.type_other );
        }
        
        return typeLabel;
    }

}
