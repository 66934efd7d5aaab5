/*
 * Holds one contact's name, id, mode, date and lists of numbers, faxes, emails, urls and parent
 * ids, with a ContactLabel map for each of numbers, faxes, emails and urls. The constructor sets
 * only the name. Setters store the given collections as they are, and getters return those same
 * references. Equality and hashing look only at the id, name, numbers and parent ids, so two
 * contacts that differ only in emails, faxes, urls, mode, date or the label maps compare equal.
 */
package com.iflytek.common.lib.contact.entities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contact entity.
 */
public final class Contact {
	private String name;
	private String contactId;
	private String mode;
	private ArrayList<String> emails;
	private String date;

	private ArrayList<String> numbers;
	private ArrayList<String> faxes;
	private ArrayList<String> urls;
	private ArrayList<String> parentIds;

	private HashMap<String, ContactLabel> numberDetails;
	private HashMap<String, ContactLabel> faxDetails;
	private HashMap<String, ContactLabel> emailDetails;
	private HashMap<String, ContactLabel> urlDetails;

	@Override
	public final int hashCode() {
		// Mixes the same four fields that equals compares, in the same order, with a null field
		// counting as 0, so equal contacts always hash alike. With all four null the result goes
		// 1, 31, 961, 29791, 923521.
		final int prime = 31;
		int result = 1;

		result = prime * result + ((contactId == null) ? 0 : contactId.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((numbers == null) ? 0 : numbers.hashCode());
		result = prime * result + ((parentIds == null) ? 0 : parentIds.hashCode());

		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class rather than instanceof; since the class is final, no
		// subclass can take part.
		if (getClass() != obj.getClass()) {
			return false;
		}

		Contact item = (Contact) obj;

		// Each of the four fields counts as equal when both are null or when equals holds. Lists
		// compare element by element in order, so the same numbers in a different order make two
		// contacts unequal.
		if (contactId == null) {
			if (item.contactId != null) {
				return false;
			}
		} else if (!contactId.equals(item.contactId))
			return false;

		if (name == null) {
			if (item.name != null) {
				return false;
			}
		} else if (!name.equals(item.name))
			return false;

		if (numbers == null) {
			if (item.numbers != null) {
				return false;
			}
		} else if (!numbers.equals(item.numbers))
			return false;

		if (parentIds == null) {
			if (item.parentIds != null) {
				return false;
			}
		} else if (!parentIds.equals(item.parentIds))
			return false;

		return true;
	}

	/**
	 * Only the name is set; the lists and label maps stay null until their setters run, so callers
	 * of the getters must handle null.
	 */
	public Contact(String newName) {
		name = newName;
		date = null;
	}

	public final String getName() {
		return name;
	}

	public final ArrayList<String> getNumbers() {
		return numbers;
	}

	public final HashMap<String, ContactLabel> getNumberDetails() {
		return numberDetails;
	}

	/**
	 * Keeps the caller's map itself, so later changes to that map show through this contact.
	 */
	public final void setNumberDetails(HashMap<String, ContactLabel> numberDetails) {
		this.numberDetails = numberDetails;
	}

	public final void setNumbers(ArrayList<String> newNumbers) {
		numbers = newNumbers;
	}

	/**
	 * Prints only the name, id, mode, numbers, parent ids and date, one per line; a null field
	 * prints as null.
	 */
	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		String newline = "\n";

		result.append("name:" + name);
		result.append(newline + "Id:" + contactId);
		result.append(newline + "mode" + mode);
		result.append(newline + "+numbers:" + numbers);
		result.append(newline + "pID:" + parentIds);
		result.append(newline + "Date" + date);

		return result.toString();
	}

	public final void setFaxes(ArrayList<String> newFaxes) {
		faxes = newFaxes;
	}

	public final ArrayList<String> getFaxes() {
		return faxes;
	}

	public final void setFaxDetails(HashMap<String, ContactLabel> faxDetails) {
		this.faxDetails = faxDetails;
	}

	public final HashMap<String, ContactLabel> getFaxDetails() {
		return faxDetails;
	}

	public final void setEmails(ArrayList<String> newEmails) {
		emails = newEmails;
	}

	public final ArrayList<String> getEmails() {
		return emails;
	}

	public final void setEmailDetails(HashMap<String, ContactLabel> emailDetails) {
		this.emailDetails = emailDetails;
	}

	public final HashMap<String, ContactLabel> getEmailDetails() {
		return emailDetails;
	}

	public final void setUrls(ArrayList<String> newWebsites) {
		urls = newWebsites;
	}

	public final ArrayList<String> getUrls() {
		return urls;
	}

	public final void setUrlDetails(HashMap<String, ContactLabel> urlDetails) {
		this.urlDetails = urlDetails;
	}

	public final HashMap<String, ContactLabel> getUrlDetails() {
		return urlDetails;
	}

	
}
