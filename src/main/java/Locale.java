/**
 * Picks one of five languages once at class load from the microedition.locale property and exposes
 * its index, which selects a row in CoctailDatabase's string table, its code, which names the
 * cocktail file, and its display name; unmatched values give English at index 0.
 */
public class Locale 
{
    private static final String[] LOCALE_CODE = {"EN","DE","FR","IT","ES"};
    private static final String[] LOCALE_NAME = {"English","Deutsch","Français","Italiano","Español"};
    private static int locale = initLocale(); 
    
    public static int getCurrentLocale()
    {
        return locale;
    }
    
    public static String getLocaleCode()
    {
        return LOCALE_CODE[locale];
    }
    
    public static String getLocaleName()
    {
        return LOCALE_NAME[locale];
    }
    
    public static String[] getSupportedLocales()
    {
        String[] langs = new String[LOCALE_CODE.length];
        for (int i=0; i<LOCALE_CODE.length; i++)
        {
            // Each entry looks like "DE - Deutsch".
            langs[i] = new StringBuffer().append(LOCALE_CODE[i]).append(" - ").append(LOCALE_NAME[i]).toString();
        }
        return langs;
    }
    
    private static int initLocale()
    {
        // Only an exact two-letter code such as "DE" matches; a value like "de-DE", or none, falls
        // back to index 0.
        String locale = System.getProperty("microedition.locale");
        int i;
        for (i=0; i<LOCALE_CODE.length; i++)
        {
            if (LOCALE_CODE[i].equalsIgnoreCase(locale)) break;
        }
        
        if (i==LOCALE_CODE.length) i=0;
        return i;
    }
}
