/*
 * Exercises loading, storing, searching and text building as the MIDlet chains them. Each start()
 * builds a new bar and loads it from the folder, so a second call stands for a restart that sees
 * whatever earlier stores wrote. setUp points phone.dir at the temporary folder before any load
 * and seeds it with one built-in file under the name cocktails.EN.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs through CoctailDatabase and CoctailBar as the MIDlet joins them, with the phone's file
 * system in a temporary folder that holds the built-in English cocktails. microedition.locale is
 * unset here, as on a phone that does not set it, which gives English.
 */
public class CoctailJobsTest
{
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Before
    public void setUp() throws IOException
    {
        // The file API resolves every name against this folder, so it must be set before the first
        // load.
        System.setProperty("phone.dir", phone.getRoot().getPath());
        builtIn("cocktails.EN");
    }

    @Test
    public void startLoadsTheBuiltInCocktails()
    {
        // a user file that cannot be read is left out
        new File(phone.getRoot(), "usercocktails").mkdir();
        CoctailBar bar = start();
        assertNames(new String[] {"Cuba Libre", "Margarita", "Mojito"}, bar.getCoctailList());
        assertEquals("5 cl tequila, 2 cl triple sec, 1.5 cl fresh lime juice, salt\n", bar.getCoctail("Margarita").getIngredients());
    }

    @Test
    public void everyLanguageFileHoldsThreeCocktails() throws IOException
    {
        String[] codes = {"DE", "FR", "IT", "ES"};
        for (int i = 0; i < codes.length; i++)
        {
            // Files.copy without a replace option fails if the target exists, so the previous file
            // is removed first.
            new File(phone.getRoot(), "cocktails.EN").delete();
            builtIn("cocktails." + codes[i]);
            String[] names = start().getCoctailList();
            // The language code is the failure message, so a failure names the file that broke.
            assertEquals(codes[i], 3, names.length);
            for (int j = 0; j < names.length; j++)
            {
                // Checks that each loaded name has no leading or trailing whitespace.
                assertEquals(names[j].trim(), names[j]);
            }
        }
    }

    @Test
    public void createdCocktailIsThereAfterARestart()
    {
        Coctail c = new Coctail("Zombie", "rum, lime", "shake with ice");
        start().addCoctail(c);
        // Zombie is both added and stored, while Bramble is only stored. After the restart both
        // must come from the file.
        CoctailDatabase.storeCoctail(c);
        CoctailDatabase.storeCoctail(new Coctail("Bramble", "gin", "stir"));

        CoctailBar bar = start();
        assertNames(new String[] {"Bramble", "Cuba Libre", "Margarita", "Mojito", "Zombie"}, bar.getCoctailList());
        // The lookup in lower case shows that getCoctail ignores case, and stored texts read back
        // with a trailing newline.
        assertEquals("rum, lime\n", bar.getCoctail("zombie").getIngredients());
        assertEquals("shake with ice\n", bar.getCoctail("Zombie").getRecipe());
    }

    @Test
    public void theLastSavedScoreWinsAfterARestart()
    {
        // Counts this process's open descriptors through /proc, which exists only on Linux. The
        // count is compared at the end to show that loads and stores leave no file open.
        int open = new File("/proc/self/fd").list().length;
        CoctailBar bar = start();
        CoctailDatabase.storeScore(bar.setScore("Mojito", 3));
        // setScore finds Mojito regardless of case, and the later score of 8 must replace 3 after
        // reload.
        CoctailDatabase.storeScore(bar.setScore("MOJITO", 8));
        CoctailDatabase.storeScore(bar.setScore("Margarita", 10));
        // a score saved in another language, for a cocktail that is not in this bar
        Coctail bellini = new Coctail("Bellini", "", "");
        bellini.setScore(4);
        CoctailDatabase.storeScore(bellini);

        bar = start();
        assertEquals(8, bar.getCoctail("Mojito").getScore());
        assertEquals(10, bar.getCoctail("Margarita").getScore());
        assertEquals(0, bar.getCoctail("Cuba Libre").getScore());
        assertNull(bar.getCoctail("Bellini"));
        assertEquals("every file is closed again", open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void searchByNameWinsOverIngredientsInAnyCase()
    {
        CoctailBar bar = start();
        // Name matches come back in upper case, and ingredient matches as stored.
        assertArrayEquals(new String[] {"CUBA LIBRE"}, bar.searchCoctail("cuba", ""));
        assertArrayEquals(new String[] {"Margarita"}, bar.searchCoctail("", "TeQuIlA"));
        // "moj" matches Mojito by name and "tequila" matches Margarita by ingredient, so only the
        // name match is returned.
        assertArrayEquals(new String[] {"MOJITO"}, bar.searchCoctail("moj", "tequila"));
        assertNames(new String[] {"Cuba Libre", "Mojito"}, bar.searchCoctail("", "white rum"));
        assertEquals(0, bar.searchCoctail("", "").length);
        assertEquals(0, bar.searchCoctail("gimlet", "").length);
    }

    @Test
    public void randomPicksEveryCocktailOfTheBar()
    {
        CoctailBar bar = start();
        Hashtable seen = new Hashtable();
        // The chance of missing one of the three in 300 draws is about 3 × (2/3)^300, near 10^-52.
        for (int i = 0; i < 300; i++)
        {
            seen.put(bar.getRandomCoctail().getName(), "");
        }
        assertEquals(3, seen.size());
    }

    @Test
    public void displayAndSmsTexts()
    {
        Coctail c = start().getCoctail("Cuba Libre");
        String text = "ingredients: 5 cl white rum, 12 cl cola, 1 cl fresh lime juice, a lime wedge\n\n"
            + "recipe: Fill a highball glass with ice, add the rum and lime juice, top up with cola and garnish with the lime wedge.";
        assertEquals(text, c.createCoctailDisplay());
        // The SMS text is the name and a newline followed by the display text.
        assertEquals("Cuba Libre\n" + text, c.createCoctailSMS());
    }

    private CoctailBar start()
    {
        CoctailBar bar = new CoctailBar();
        CoctailDatabase.loadCoctails(bar);
        return bar;
    }

    private void builtIn(String name) throws IOException
    {
        Files.copy(Paths.get("src/main/phone", name), new File(phone.getRoot(), "cocktails.EN").toPath());
    }

    private static void assertNames(String[] expected, String[] names)
    {
        // Sorts the caller's array in place, so the result order is not tested.
        Arrays.sort(names);
        assertArrayEquals(expected, names);
    }
}
