/*
 * String helpers for equality, splitting and joining, INI line building, MD5 hex digests and
 * candidate lists. The split family is layered: splitToInts calls splitWithEscape, which falls
 * back to splitByTokens when the text has no backslash, and parseSparseIntArray feeds each
 * |-separated entry through splitToInts. formatSparseIntArray writes the same key,value|key,value
 * form that parseSparseIntArray reads.
 */
package com.iflytek.common.util.basic;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class StringUtils
{

    /**
     * Two nulls count as equal; a null and a non-null never do.
     */
    public static boolean equalsNullSafe(String first, String second)
    {
        boolean equal;
        if(first != null)
            equal = first.equals(second);
        else
            equal = second == null;
        return equal;
    }

    /**
     * Each |-separated entry must split into exactly two ints, or it is skipped; for example
     * "1,2|3,4|5" gives {1:2, 3:4}. Bad numbers decode to 0, so "a,2" stores 0:2, and a repeated
     * key keeps its last value.
     */
    public static SparseIntArray parseSparseIntArray(String s)
    {
        SparseIntArray sparseintarray = new SparseIntArray();
        if(s != null)
        {
            String entries[] = s.split("\\|");
            int i = entries.length;
            for(int j = 0; j < i; j++)
            {
                int pair[] = splitToInts(entries[j], ',');
                if(pair.length == 2)
                    sparseintarray.put(pair[0], pair[1]);
            }

        }
        return sparseintarray;
    }

    /**
     * SparseIntArray keeps its keys sorted, so output is in ascending key order; the trailing | is
     * dropped, and a null or empty array gives an empty string.
     */
    public static String formatSparseIntArray(SparseIntArray sparseintarray)
    {
        StringBuilder stringbuilder = new StringBuilder();
        if(sparseintarray != null)
        {
            int i = sparseintarray.size();
            for(int j = 0; j < i; j++)
                stringbuilder.append(sparseintarray.keyAt(j)).append(",").append(sparseintarray.valueAt(j)).append("|");

            int k = stringbuilder.length();
            if(k > 0)
                stringbuilder.delete(k - 1, k);
        }
        return stringbuilder.toString();
    }

    /**
     * Builds a key=value line in the form IniUtils.parseIni reads.
     */
    public static void appendKeyValue(StringBuffer stringbuffer, String key, String value)
    {
        stringbuffer.append(key);
        stringbuffer.append("=");
        stringbuffer.append(value);
        stringbuffer.append('\n');
    }

    /**
     * Builds a [section] header line in the form IniUtils.parseIni reads.
     */
    public static void appendSection(StringBuffer stringbuffer, String section)
    {
        stringbuffer.append("[");
        stringbuffer.append(section);
        stringbuffer.append("]");
        stringbuffer.append('\n');
    }

    /**
     * Byte.decode accepts 0x, # and octal prefixes within -128..127, so "0x7f" gives 127, while
     * "128" fails and leaves 0.
     */
    public static byte parseByte(String s)
    {
        byte result = 0;
        if(s == null)
            return result;
        try
        {
            result = Byte.decode(s).byteValue();
        }
        catch(NumberFormatException numberformatexception) { }
        return result;
    }

    // Only the first two values are joined.
    public static String joinInts(int... values)
    {
        // Needs at least two values; (3, 7) gives "3,7".
        StringBuilder stringbuilder = new StringBuilder();
        int i = 0;
        do
        {
            if(i < 2)
            {
                if(i > 0)
                    stringbuilder.append(',');
                stringbuilder.append(values[i]);
            } else
            {
                return stringbuilder.toString();
            }
            i++;
        } while(true);
    }

    /**
     * Each character of delimiters is a separate delimiter, and adjacent delimiters produce no empty
     * tokens. For example, ("a,,b", ",") gives {"a","b"}. A null text throws.
     */
    public static String[] splitByTokens(String text, String delimiters)
    {
        StringTokenizer stringtokenizer = new StringTokenizer(text, delimiters, false);
        // Tokens are counted before any are consumed so the array can be sized exactly.
        int i = stringtokenizer.countTokens();
        String tokens[];
        if(i <= 0)
        {
            tokens = new String[0];
        } else
        {
            tokens = new String[i];
            int j = 0;
            while(j < i) 
            {
                tokens[j] = stringtokenizer.nextToken();
                j++;
            }
        }
        return tokens;
    }

    /**
     * separator is used as a regex and is escaped only when it is exactly ".", "|", "*", "+" or "\".
     * Other metacharacters keep their regex meaning. Null or empty text gives an empty array, and
     * String.split drops trailing empty pieces.
     */
    public static String[] splitLiteral(String text, String separator)
    {
        String result[];
        if(text == null || text.length() <= 0)
        {
            result = new String[0];
        } else
        {
            if(separator.equals(".") || separator.equals("|") || separator.equals("*") || separator.equals("+") || separator.equals("\\"))
                separator = (new StringBuilder()).append("\\").append(separator).toString();
            // For example ("a.b", ".") splits on the escaped \. and gives {"a","b"}.
            String pieces[] = text.split(separator);
            ArrayList arraylist = new ArrayList();
            int i = pieces.length;
            int j = 0;
            while(j < i) 
            {
                // A piece that is exactly a backslash, when it is last or followed by an empty
                // piece, becomes separator (including any escape added above). The empty piece is
                // skipped. The j == i - 1 test keeps j + 1 in range.
                if(pieces[j].equals("\\") && (j == i - 1 || pieces[j + 1].length() == 0))
                {
                    arraylist.add(separator);
                    j++;
                } else
                {
                    arraylist.add(pieces[j]);
                }
                j++;
            }
            result = (String[])arraylist.toArray(new String[0]);
        }
        return result;
    }

    /**
     * Pieces come from splitWithEscape and each is read by NumberUtils.decodeInt, so "1,0x10,z"
     * with ',' gives {1,16,0}; empty text gives an empty array.
     */
    public static int[] splitToInts(String s, char c)
    {
        String parts[] = splitWithEscape(s, c);
        int values[];
        if(parts != null && parts.length > 0)
        {
            values = new int[parts.length];
            for(int i = 0; i < values.length; i++)
                values[i] = NumberUtils.decodeInt(parts[i]);

        } else
        {
            values = new int[0];
        }
        return values;
    }

    /**
     * Splits on c with backslash escapes, dropping empty fields on both paths. A backslash before
     * c or before another backslash makes that character literal, a backslash before any other
     * character is kept along with it, and a trailing lone backslash is dropped. For example
     * "a\,b,,c" with ',' gives {"a,b","c"}.
     */
    public static String[] splitWithEscape(String s, char c)
    {
        String result[];
        if(TextUtils.isEmpty(s))
        {
            result = new String[0];
        } else
        {
            // Without any backslash there is nothing to unescape, so StringTokenizer does the
            // split.
            if(!s.contains("\\"))
                return splitByTokens(s, String.valueOf(c));
            ArrayList<String> arraylist = new ArrayList<String>();
            StringBuilder stringbuilder = new StringBuilder();
            int state = SplitState.NORMAL;
            for(int j = 0; j < s.length(); j++)
            {
                char ch = s.charAt(j);
                if(state == SplitState.NORMAL)
                {
                    // In NORMAL state a backslash only switches state, and a separator closes the
                    // field only when the field has content, which is what drops empty fields.
                    if(ch == '\\' || ch == c)
                    {
                        if(ch == '\\')
                            state = SplitState.ESCAPED;
                        else
                        if(stringbuilder.length() != 0)
                        {
                            arraylist.add(stringbuilder.toString());
                            stringbuilder.delete(0, stringbuilder.length());
                        }
                    } else
                    {
                        stringbuilder.append(ch);
                    }
                } else
                if(state == SplitState.ESCAPED)
                {
                    if(ch == '\\' || ch == c)
                    {
                        if(ch == '\\')
                            stringbuilder.append('\\');
                        else
                            stringbuilder.append(c);
                    } else
                    if(c == '\\')
                    {
                        // Reached only when c is itself a backslash. A single backslash then ends
                        // the field and ch starts the next one, while a doubled backslash stays
                        // literal.
                        if(stringbuilder.length() != 0)
                        {
                            arraylist.add(stringbuilder.toString());
                            stringbuilder.delete(0, stringbuilder.length());
                        }
                        stringbuilder.append(ch);
                    } else
                    {
                        stringbuilder.append('\\').append(ch);
                    }
                    state = SplitState.NORMAL;
                }
            }

            // The last field has no closing separator, so it is added here if non-empty.
            if(stringbuilder.length() != 0)
                arraylist.add(stringbuilder.toString());
            result = arraylist.toArray(new String[arraylist.size()]);
        }
        return result;
    }

    /**
     * Wraps each string in a new CandidateItem with that word, in list order.
     */
    public static ArrayList<Candidate> toSuggestionList(List<String> list)
    {
        ArrayList<Candidate> arraylist = new ArrayList<Candidate>(list.size());
        for(String s : list)
        {
            CandidateItem candidateitem = new CandidateItem();
            candidateitem.setWord(s);
            arraylist.add(candidateitem);
        }

        return arraylist;
    }

    /**
     * Keeps the first occurrence of each value in its original order, so {"a","b","a"} gives
     * {"a","b"}. An empty array gives null rather than an empty array, and each contains check
     * scans the list, making this quadratic.
     */
    public static String[] distinct(String values[])
    {
        String result[];
        if(values.length <= 0)
        {
            result = null;
        } else
        {
            ArrayList arraylist = new ArrayList();
            int i = 0;
            while(i < values.length) 
            {
                if(!arraylist.contains(values[i]))
                    arraylist.add(values[i]);
                i++;
            }
            result = new String[arraylist.size()];
            for(int j = 0; j < arraylist.size(); j++)
                result[j] = (String)arraylist.get(j);

        }
        return result;
    }

    /**
     * Returns 32 lowercase hex digits, two per digest byte. The string is encoded with the
     * platform default charset, so non-ASCII input can hash differently under other charsets; a
     * null input lands in the NullPointerException catch and gives null.
     */
    public static String md5Hex(String s)
    {
        String hex = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(s.getBytes());
            byte digest[] = messagedigest.digest();
            StringBuilder stringbuilder = new StringBuilder();
            for(int i = 0; i < digest.length; i++)
            {
                int j = digest[i];
                // Bytes are signed, so -1 becomes 255 (ff), and values below 16 get a leading 0,
                // so 10 gives 0a.
                if(j < 0)
                    j += 256;
                if(j < 16)
                    stringbuilder.append(0);
                stringbuilder.append(Integer.toHexString(j));
            }

            hex = stringbuilder.toString();
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception) { }
        catch(NullPointerException nullpointerexception) { }
        return hex;
    }
}
