package com.beldazo.chatheads.contacts;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.App;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;

/**
 * Contains utils to handle aliases for contacts, stored in the "aliases" preferences as
 * normalized alias -> name.
 */
public class AliasUtil {

    /**
     * Normalizes the given name: lower case, only letters and spaces, no trailing whitespace
     * and runs of whitespace collapsed into a single space.
     */
    public static String normalize(String in) {
        // Trailing whitespace is stripped before runs are collapsed, and leading space survives as
        // one space. Tabs are already removed by the first filter. "Anna  Maria 2 " becomes "anna
        // maria". A null input throws.
        return in.toLowerCase().replaceAll("[^ \\p{L}]","").replaceAll("\\s+$","").replaceAll("\\s{2,}"," ");
    }

    /**
     * Returns the stored aliases as a list of alias/name entries. Empty if the premium
     * access check fails.
     */
    public static ArrayList loadAliases() {
        ArrayList a = new ArrayList(); // returned if access is denied
        try {
            Access.initWithAppContext(App.getInstance(), RequestCodes.REQUEST_CODE_2, PremiumPackage.PKG_CHATHEADS_PREM.ordinal()); // throws if access is denied
        } catch (Exception e) {
            // Any exception from the access check yields the empty list.
            return a;
        }
        sp p = App.getPreferences("aliases");
        Map<String, ?> m = p.getAll();
        for (Map.Entry<String, ?> e : m.entrySet()) {
            // A stored value that is not a String throws ClassCastException.
            a.add(new AbstractMap.SimpleEntry<String, String>(e.getKey(), (String) e.getValue())); // convert to ArrayList
        }
        return a;
    }

    /**
     * Returns the name stored for the normalized alias, or "" if there is none.
     */
    public static String getAlias(String name) {
        // The name is normalized so the lookup key matches the keys written by setAliases.
        return App.getPreferences("aliases").getString(normalize(name));
    }

    /**
     * Checks whether or not the given name has an alias.
     */
    public static boolean hasAlias(String name) {
        // Relies on getAlias returning "" rather than null when there is no alias.
        return !getAlias(name).equals("");
    }

    /**
     * Retrieves all aliases that are linked to the given name.
     */
    public static ArrayList getNamesFor(String given) {
        ArrayList aliases = new ArrayList();
        // Values are compared exactly, not normalized. When access is denied the list is empty.
        for (Map.Entry<String, String> a : (ArrayList<Map.Entry<String, String>>) loadAliases() ) {
            if (a.getValue().equals(given)) {
                aliases.add(a.getKey());
            }
        }
        return aliases;
    }

    /**
     * Replaces the aliases linked to the given name with the given list.
     */
    public static void setAliases(String given, ArrayList aliases) {
        sp p = App.getPreferences("aliases");

        // Delete all the aliases that are not present
        ArrayList<Map.Entry<String,String>> old = loadAliases();
        ArrayList<String> deletes = new ArrayList<String>();
        ArrayList<String> adds = new ArrayList<String>();
        for (String a : (ArrayList<String>)aliases) {
            // Aliases that normalize to the same key are each written, all with the same value.
            adds.add(normalize(a));
        }
        for (Map.Entry<String,String> entry : old) {
            // An alias currently linked to another name is skipped here and relinked to given by
            // the put below.
            if (entry.getValue().equals(given)) {
                if (!adds.contains(entry.getKey())) {
                    deletes.add(entry.getKey());
                } else {
                    adds.remove(entry.getKey());
                }
            }
        }
        for (String delete : deletes) {
            p.remove(delete);
        }

        // Write all of the new ones (if the alias is already there don't)
        for (String newly : adds) {
            p.put(newly, given);
        }
    }
}
