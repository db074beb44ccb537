/*
 * Keeps cocktails in a Hashtable keyed by their exact name, so adding a name that already exists
 * replaces the earlier entry. Lookup, search and scoring match names without regard to case by
 * uppercasing both sides, while the table's enumeration order decides list and random order.
 * Searches return names only, and callers turn a name back into a cocktail through getCoctail.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class CoctailBar 
{
    Hashtable coctails;
    Random random;
    
    public CoctailBar()
    {
        this(10);
    }
    
    public CoctailBar(int size)
    {
        coctails = new Hashtable(size);
        random = new Random();
    }
    
    public void addCoctail(Coctail coctail)
    {
        coctails.put(coctail.getName(), coctail);
    }
    
    public void addCoctail(String name, String ingredients, String recipe)
    {
        Coctail coctail = new Coctail(name, ingredients, recipe); 
        coctails.put(name, coctail);
    }
    
    /**
     * Case-insensitive lookup by scanning every key; null if nothing matches.
     */
    public Coctail getCoctail(String name)
    {
        // The argument is uppercased once and each key per comparison, so "mojito" finds key
        // "Mojito"; if two keys differ only in case, whichever enumerates first is returned.
        name = name.toUpperCase();
        String key = null;
        for (Enumeration e = coctails.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            if (name.equals(key.toUpperCase())) return (Coctail) coctails.get(key);
        }
        return null;
    }
    
    public String[] getCoctailList()
    {
        Enumeration e = coctails.keys();
        String[] list = new String[coctails.size()];
        int i = 0;
        while (e.hasMoreElements())
        {
            list[i++] = (String) e.nextElement();
        }
        return list;
    }
    
    public Coctail getRandomCoctail()
    {
        Enumeration elements = coctails.elements();
        Coctail c;
        // Example: nextInt gives -7 with 3 entries, -7 % 3 is -1, abs gives 1, so the second
        // element is taken. With no entries the modulo throws ArithmeticException.
        int n = Math.abs(random.nextInt()%coctails.size());
        
        int i = 0;
        do
        {
            c = (Coctail) elements.nextElement();
        }
        while (i++ < n && elements.hasMoreElements());
        return c; 
    }
    
    /**
     * Name wins over ingredients when both are given. If both are empty, nothing is found.
     */
    public String[] searchCoctail(String name, String ingredients)
    {
        Vector result = new Vector();
        
        if (name.length() != 0)
        {
            result = searchCoctailByName(name.toUpperCase());
        }
        else if (ingredients.length() != 0)
        {
            result = searchCoctailByIngredients(ingredients.toUpperCase());
        }
        String[] s = new String[result.size()];
        result.copyInto(s);
        return s;
    }
    
    private Vector searchCoctailByIngredients(String s)
    {
        Coctail c = null;
        String i = null;
        Vector result = new Vector();
        
        for (Enumeration e = coctails.elements(); e.hasMoreElements();)
        {
            c = (Coctail) e.nextElement();
            i = c.getIngredients();
            if (i.toUpperCase().indexOf(s) != -1)
            {
                // Unlike the name search, this adds the name in its original case.
                result.addElement(c.getName());
            }
        }
        return result;
    }
    
    private Vector searchCoctailByName(String s)
    {
        String n = null;
        Vector result = new Vector();

        for (Enumeration e = coctails.keys(); e.hasMoreElements();)
        {
            n = ((String) e.nextElement()).toUpperCase();
            if (n.indexOf(s) != -1)
            {
                // Adds the uppercased key, not the original one; getCoctail still resolves it
                // because its lookup ignores case.
                result.addElement(n);
            }
        }
        return result;
    }
    
    public Coctail setScore(String cocktail, int score)
    {
        Coctail c = getCoctail(cocktail);
        if (c != null) c.setScore(score);
        return c;
    }
}
