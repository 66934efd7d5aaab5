/*
 * Turns a list of contacts into a checkable list of phone numbers, fax entries, email entries and
 * URL entries, and joins the chosen ones into one line of text. The constructor calls buildItems,
 * which flattens every contact into ContactImportItem rows and picks one of two layouts. With one
 * contact or none, the rows are plain entries. With several, each contact starts with a header row
 * whose position is stored in its entries as the group index. getView renders the rows through a
 * recycled ContactImportViewHolder and toggleItem flips one row's selection. buildSelectedText
 * first syncs each header with its entries, then concatenates the display text of the selected
 * rows.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.common.lib.contact.entities.Contact;
import com.iflytek.common.lib.contact.entities.ContactLabel;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactImportAdapter extends BaseAdapter
{
    /**
     * Rows in display order; each row's index in this list equals the position stored in it by
     * buildItems.
     */
    private ArrayList<ContactImportItem> items;
    private LayoutInflater inflater;
    /**
     * Position the next built row will get; for a header it is also the index its entries keep as
     * their group index.
     */
    private int itemCount;
    /**
     * True when at most one contact was given; it hides headers and skips group syncing.
     */
    private boolean singleItem;

    public ContactImportAdapter(Context context, ArrayList<Contact> contacts)
    {
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<ContactImportItem>();
        // buildItems must run before the selection below, since it fills items and sets
        // singleItem.
        buildItems(context, contacts);
        // One row starts selected: the first row with a single contact, or row 1 with several,
        // which comes right after the first header.
        if (singleItem)
        {
            this.items.get(0).setSelected(true);
        }
        else
        {
            this.items.get(1).setSelected(true);
        }
    }
    
    public final void toggleItem(int position)
    {
        // position must lie in 0 to getCount() - 1, as items.get throws otherwise.
        this.items.get(position).setSelected(!this.items.get(position).isSelected());
    }
    
    public final String buildSelectedText() 
    {        
        // With several contacts, each header is first cleared and then reselected by any selected
        // entry through its group index. Because a header comes before its entries, it ends up
        // selected exactly when at least one of its entries is.
        if (!singleItem)
        {
            for (int i = 0; i < getCount(); i++)
            {
                ContactImportItem item = items.get(i);
                if (item.isSelected())
                {
                    if (item.isHeader())
                    {
                        item.setSelected(false);
                    }
                    else
                    {
                        int p = item.getType();
                        items.get(p).setSelected(true);
                    }
                }
            }
        }
        // Selected rows are joined in list order, with a space before every one except row 0. For
        // example, header A at 0 with entries at 1 and 2, where only row 2 is selected, gives A, a
        // space, then row 2's label, a colon and its number.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < getCount(); i++)
        {
            ContactImportItem item = items.get(i);
            if (item.isSelected())
            {
                if (i > 0)
                {
                    stringBuilder.append(' ');
                }
                stringBuilder.append(item.getDisplayText());
            }
        }
        return stringBuilder.toString();
    }
    
    /** 
     * @return the number of items
     */
    @Override  
    public final int getCount()
    {
        return this.items.size();
    }

    
    /**
     * get the current item
     * 
     * @param position
     * @return
     */
    @Override
    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    
    /**
     * get the current item id
     *  
     *@param position
     *@return
     */
    @Override
    public final long getItemId(int position)
    {
        // The id is the row position itself.
        return position;
    }
    
    /**
     * get the view of the item
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContactImportViewHolder holder = null;
        
        // A new row view is inflated only when no recycled view is offered; its child views are
        // looked up once and kept in a holder set as the tag, which the else branch reads back.
        if (convertView == null)
        {
            holder = new ContactImportViewHolder();
            
            convertView = inflater.inflate(R.layout.contact_import_checkbox_item, null);
    
            holder.titleView = ((TextView)convertView.findViewById(R.id.contact_import_item_title));
            holder.stringView = ((TextView)convertView.findViewById(R.id.contact_import_item_string));
            holder.typeView = ((TextView)convertView.findViewById(R.id.conatct_type));
            holder.checkBox = ((CheckBox)convertView.findViewById(R.id.contact_import_item_checkbox));
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ContactImportViewHolder)convertView.getTag();
        }
        
        ContactImportItem item = items.get(position);
        // In single-contact mode every row is an entry, so only the title is hidden. With several
        // contacts each branch sets all four visibilities, because a recycled view may last have
        // shown the other kind of row.
        if (singleItem)
        {
            holder.titleView.setVisibility(View.GONE);
            holder.typeView.setText(item.getLabel());
            holder.stringView.setText(item.getWord());
            holder.checkBox.setChecked(item.isSelected());
        }
        else
        {
            if (item.isHeader())
            {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.stringView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.titleView.setText(item.getDisplayTitle());
            }
            else
            {
                holder.titleView.setVisibility(View.GONE);
                holder.stringView.setVisibility(View.VISIBLE);
                holder.typeView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.typeView.setText(item.getLabel());
                holder.stringView.setText(item.getWord());
                holder.checkBox.setChecked(item.isSelected());     
            }       
        }
        return convertView;
    }
    
    /**
     * A contact's rows come in a fixed order: the header (several contacts only), then numbers,
     * faxes, emails and URLs. Each label is looked up in the matching details map, keyed by the
     * entry value.
     */
    private void buildItems(Context context, ArrayList<Contact> contacts)
    {
        if (contacts.size() <= 1)
        {
            singleItem = true;
        }
        else
        {
            singleItem = false;
        }
        
        for (int i = 0; i < contacts.size(); i++)
        {
            Contact contact = contacts.get(i);
            String name = null;
            String type = null;
            HashMap<String, ContactLabel> phoneDetails = contact.getNumberDetails();
            HashMap<String, ContactLabel> faxDetails = contact.getFaxDetails();
            HashMap<String, ContactLabel> addrDetails = contact.getEmailDetails();
            HashMap<String, ContactLabel> departmentDetails = contact.getUrlDetails();

            // Stays 0 in single mode, so every entry points at row 0 as its group; in multi mode
            // it is the header's own position.
            int groupIndex = 0;
            if (!singleItem)
            {
                groupIndex = this.itemCount;
                name = contact.getName();
                // The header row carries the contact name as its word and a null label.
                ContactImportItem item = new ContactImportItem(this.itemCount, name, type, true, groupIndex);
                this.items.add(item);
                this.itemCount += 1;
            }
           
            if ((contact.getNumbers() != null) && (contact.getNumbers().size() != 0))
            {
                for (int j = 0; j < contact.getNumbers().size(); j++)
                {
                    name = (String)contact.getNumbers().get(j);
                    ContactLabel cntLabel = (ContactLabel)phoneDetails.get(contact.getNumbers().get(j));
                    // Type 0 uses the label's own value, falling back to the label for type 2 when
                    // that value is null; other types are resolved by PhoneTypeLabels.
                    if (cntLabel.getType().intValue() == 0)
                    {
                        type = cntLabel.getValue();
                        if (type == null)
                        {
                            type = PhoneTypeLabels.getTypeLabel(context, 2);
                        }
                    }
                    else
                    {
                        type = PhoneTypeLabels.getTypeLabel(context, cntLabel.getType());
                    }
                    ContactImportItem item = new ContactImportItem(this.itemCount, name, type, false, groupIndex);
                    this.items.add(item);
                    this.itemCount += 1;
                }
            }
           
            if ((contact.getFaxes() != null) && (contact.getFaxes().size() != 0))
            {
                for (int j = 0; j < contact.getFaxes().size(); j++)
                {
                    name = (String)contact.getFaxes().get(j);
                    ContactLabel contLabel = (ContactLabel)faxDetails.get(contact.getFaxes().get(j));
                    // Fax labels of type 0 use their value with no fallback, so a null value
                    // leaves the label null; types 1 to 3 map to the work, home and mobile strings
                    // and every other type to other.
                    if (contLabel.getType().intValue() == 0)
                    {
                        type = contLabel.getValue();
                    }
                    else
                    {
                        switch (contLabel.getType().intValue())
                        {
                        case 1: 
                            type = context.getString(R.string.email_type_work);
                            break;
                        case 2: 
                            type = context.getString(R.string.email_type_home);
                            break;
                        case 3: 
                            type = context.getString(R.string.email_type_mobile);
                            break;
                        case 4: 
                            type = context.getString(R.string.email_type_other);
                            break;
                        default: 
                            type = context.getString(R.string.email_type_other);
                        }
                    }
                    ContactImportItem labelItem = new ContactImportItem(this.itemCount, name, type, false, groupIndex);
                    this.items.add(labelItem);
                    this.itemCount += 1;
                }
            }
            
            if ((contact.getEmails() != null) && (contact.getEmails().size() != 0))
            {
                for (int j = 0; j < contact.getEmails().size(); j++)
                {
                    name = (String)contact.getEmails().get(j);
                    ContactLabel emailLabel = (ContactLabel)addrDetails.get(contact.getEmails().get(j));
                    // Email types map differently from faxes: 1 is home, 2 is work, and any other
                    // nonzero type is other.
                    if (emailLabel.getType().intValue() == 0)
                    {
                        type = emailLabel.getValue();
                    }
                    else
                    {
                        switch (emailLabel.getType().intValue())
                        {
                        case 1: 
                            type = context.getString(R.string.email_type_home);
                            break;
                        case 2: 
                            type = context.getString(R.string.email_type_work);
                            break;
                        case 3: 
                            type = context.getString(R.string.email_type_other);
                            break;
                        default: 
                            type = context.getString(R.string.email_type_other);
                        }
                    }
                    ContactImportItem emailItem = new ContactImportItem(this.itemCount, name, type, false, groupIndex);
                    this.items.add(emailItem);
                    this.itemCount += 1;
                }
            }
            
            if ((contact.getUrls() != null) && (contact.getUrls().size() != 0))
            {
                for (int j = 0; j < contact.getUrls().size(); j++)
                {
                    name = (String)contact.getUrls().get(j);
                    ContactLabel urlLabel = (ContactLabel)departmentDetails.get(contact.getUrls().get(j));
                    // URL types 1 and 2 map to the work and other department strings; any other
                    // nonzero type gets the custom string.
                    if (urlLabel.getType().intValue() == 0)
                    {
                        type = urlLabel.getValue();
                    }
                    else
                    {
                        switch (urlLabel.getType().intValue())
                        {
                        case 1: 
                            type = context.getString(R.string.department_type_work);
                            break;
                        case 2: 
                            type = context.getString(R.string.department_type_other);
                            break;
                        default: 
                            type = context.getString(R.string.department_type_custom);
                        }
                    }
                    ContactImportItem departmentItem = new ContactImportItem(this.itemCount, name, type, false, groupIndex);
                    this.items.add(departmentItem);
                    this.itemCount += 1;
                }
            }   
        }
    }
}
