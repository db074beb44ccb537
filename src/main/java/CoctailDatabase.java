/*
 * Loads cocktails into a CoctailBar from three device files through the platform File API and
 * appends user cocktails and scores back to them. Files hold concatenated cocktail records;
 * loadCoctails cuts the byte array at each closing tag, and the parse methods find the inner tags
 * with the same byte search and copy the bytes between them. Order matters: the locale file loads
 * first, then user cocktails, which replace same-named entries, and scores last, since setScore
 * only reaches cocktails already in the bar. It also serves localized UI strings from a table
 * whose rows follow Locale's code order.
 */
import com.siemens.mp.io.File;

public class CoctailDatabase 
{
    //Resources in multiple Languages
    private static final String[][] resources =
    {
        //English
        {"Cocktail Manager", "Quit", "Menu", "Score it", "Back", "Search", "Save", "by name", "by ingredients", "name", "ingredients", "recipe",
         "Browse Cocktails", "search", "Search Cocktail", "Random Cocktail", "Create New Cocktail", "User score", "New Cocktail", "Send via SMS", "enter phone number", "About", "Help", "Use navi keys and softkeys to select your actions."},
        //German   
        {"Cocktail Manager", "Beenden", "Menü", "Bewerte", "Zurück", "Suchen", "Abnehmen", "nach Name", "nach Zutaten", "Name", "Zutaten", "Rezept",
         "Cocktail Liste", "suchen", "Cocktail Suche", "Zufalls Cocktail", "Cocktail erstellen", "Benutzer Bewertung", "Neuer Cocktail", "SMS senden", "Rufnummer eintragen", "Um", "Hilfe", "Benutzen Sie Navitasten und Tastenhinweis, um Ihre Tätigkeiten auszuwählen."},
        //French    
        {"Manager de cocktail", "Quitter", "Menu", "Noter", "Retour", "Recherche", "Sauvegarde", "par nom", "par ingrédients", "nom", "ingrédients", "recette",
         "Sélectionner cocktail", "Recherche", "Chercher cocktail", "Cocktail aléatoire", "Créer un nouveau cocktail", "Score de l'utilisateur", "Nouveau cocktail", "Envoyer par SMS", "Entrer le numéro de téléphone", "Au sujet de", "Aide", "Utiliser la touche de navigation et les touches d'écran pour sélectionner les actions."},
        //Italien
        {"Cocktail Manager", "Esci", "Menu", "Assegna punteggio", "Indietro", "Cerca", "Salva", "per nome", "per ingredienti", "nome", "ingredienti", "ricetta",
         "Sfoglia cocktails", "ricerca", "Cerca cocktail", "Cocktail casuale", "Crea nuovo cocktail", "Punteggio", "Nuovo cocktail", "Invia tramite SMS", "inserire numero telefonico", "Info", "Aiuto", "Usa il tasto di controllo e i tasti softkey per selezionare le tue azioni."},
        //Espagnol
        {"Coctail Manager", "salir", "Menu", "Puntualo", "Atrás", "Buscar", "Salvar", "por nombre", "por ingredientes", "nombre", "ingredientes", "receta",
         "Navegar Coctails", "buscar", "Buscar Coctail", "Coctail al azar", "Crear Coctail", "Puntuación de usuario", "Nuevo Coctail", "Enviar via SMS", "Introducir numero de telefono", "Sobre", "Ayuda", "Usar teclas de control y teclas de display para seleccionar tus acciones."}
    };
    
    //Cocktail-file tags
    private static final byte[] COCKTAIL_START_TAG = {'<','c','o','c','k','t','a','i','l', '>'};
	private static final byte[] COCKTAIL_END_TAG = {'<','/','c','o','c','k','t','a','i','l','>'};
	private static final byte[] NAME_START_TAG = {'<','n','a','m','e','>'};
	private static final byte[] NAME_END_TAG = {'<','/','n','a','m','e','>'};
	private static final byte[] INGREDIENTS_START_TAG = {'<','i','n','g','r','e','d','i','e','n','t','s','>'};
	private static final byte[] INGREDIENTS_END_TAG = {'<','/','i','n','g','r','e','d','i','e','n','t','s','>'};
	private static final byte[] RECIPE_START_TAG = {'<','r','e','c','i','p','e','>'};
	private static final byte[] RECIPE_END_TAG = {'<','/','r','e','c','i','p','e','>'};
	private static final byte[] SCORE_START_TAG = {'<','s','c','o','r','e','>'};
	private static final byte[] SCORE_END_TAG = {'<','/','s','c','o','r','e','>'};
	/**
	 * Each table is one cell longer than its tag; the search only reads cells below the tag
	 * length.
	 */
	private static final byte[] COCKTAIL_START_FAILURE = new byte[COCKTAIL_START_TAG.length + 1];
	private static final byte[] COCKTAIL_END_FAILURE = new byte[COCKTAIL_END_TAG.length + 1];
	private static final byte[] NAME_START_FAILURE = new byte[NAME_START_TAG.length + 1];
	private static final byte[] NAME_END_FAILURE = new byte[NAME_END_TAG.length + 1];
	private static final byte[] INGREDIENTS_START_FAILURE = new byte[INGREDIENTS_START_TAG.length + 1];
	private static final byte[] INGREDIENTS_END_FAILURE = new byte[INGREDIENTS_END_TAG.length + 1];
	private static final byte[] RECIPE_START_FAILURE = new byte[RECIPE_START_TAG.length + 1];
	private static final byte[] RECIPE_END_FAILURE = new byte[RECIPE_END_TAG.length + 1];
	private static final byte[] SCORE_START_FAILURE = new byte[SCORE_START_TAG.length + 1];
	private static final byte[] SCORE_END_FAILURE = new byte[SCORE_END_TAG.length + 1];

	// Failure tables: only the first cell is set, a mismatch restarts at the pattern's beginning
	static
	{
		COCKTAIL_START_FAILURE[0] = -1;
		COCKTAIL_END_FAILURE[0] = -1;
		NAME_START_FAILURE[0] = -1;
		NAME_END_FAILURE[0] = -1;
		INGREDIENTS_START_FAILURE[0] = -1;
		INGREDIENTS_END_FAILURE[0] = -1;
		RECIPE_START_FAILURE[0] = -1;
		RECIPE_END_FAILURE[0] = -1;
		SCORE_START_FAILURE[0] = -1;
		SCORE_END_FAILURE[0] = -1;
	}
            
    public static String getString(int index)
    {
        // The row is Locale's index (EN, DE, FR, IT, ES); each row has 24 entries, and a larger
        // index throws ArrayIndexOutOfBoundsException.
        return resources[Locale.getCurrentLocale()][index];  
    }
	
    /**
	 * Searches the source bytes for a pattern using a failure table.
	 * @param source bytes to search
	 * @param pattern to search for
	 * @param failure cells
	 * @return index where found, otherwise return the length of the source
	 */
	private static int indexOf(byte[] source, byte[] pattern, byte[] failure)
	{
		return indexOf(source, pattern, failure, 0);
	}
	
	private static int indexOf(byte[] source, byte[] pattern, byte[] failure, int offset)
	{
		// j is the matched prefix length and i the scan position. On a mismatch j drops to 0 and
		// the same byte is tried against the first pattern byte; if that fails too, j becomes -1
		// and the increments move i on with j back at 0, so i never backs up. Example: "<name>" in
		// "<n<name>": at i=2 '<' fails against 'a', then matches at j=0, the match completes at
		// i=8 and 8-6=2 is returned.
		int j = 0;
		int i = offset;
		int M = pattern.length;
		int N = source.length;
		while (j < M && i < N)
		{
			while (j >= 0 && source[i] != pattern[j])
				j = failure[j];
			i++;
			j++;
		} //End while

		// If match found, return the match place
		if (j == M)
			return (i - M);
		//Else return length of source
		return (i);
	}
    
    public static void loadCoctails(CoctailBar bar)
    {
        int start = 0;
        int offset = 0;
        // The name is "cocktails." plus the two-letter code, e.g. "cocktails.DE".
        byte[] db = readFromFile(new StringBuffer("cocktails.").append(Locale.getLocaleCode()).toString());
        // indexOf never returns a negative, so this loop stops only at the break when no further
        // closing tag exists.
        while ((offset = indexOf(db, COCKTAIL_END_TAG, COCKTAIL_END_FAILURE, start)) >= 0)
        {
            if (offset >= db.length) break;
            // a record runs from the previous end up to and including the closing tag
            offset += COCKTAIL_END_TAG.length - 1;
            byte[] buffer = substring(db, start, offset);
            start = offset + 1;
            bar.addCoctail(parseCoctailData(buffer));
        }
        
        start = 0;
        db = readFromFile("usercocktails");
        while ((offset = indexOf(db, COCKTAIL_END_TAG, COCKTAIL_END_FAILURE, start)) >= 0)
        {
            if (offset >= db.length) break;
            offset += COCKTAIL_END_TAG.length - 1;
            byte[] buffer = substring(db, start, offset);
            start = offset + 1;
            bar.addCoctail(parseCoctailData(buffer));
        }
        
        start = 0;
        db = readFromFile("userscore");
        // Scores are appended, so for a repeated name the last record sets the final score; names
        // not in the bar are skipped by setScore.
        while ((offset = indexOf(db, COCKTAIL_END_TAG, COCKTAIL_END_FAILURE, start)) >= 0)
        {
            if (offset >= db.length) break;
            offset += COCKTAIL_END_TAG.length - 1;
            byte[] buffer = substring(db, start, offset);
            start = offset + 1;
            parseScoreData(buffer, bar);
        }
    }
    
    private static Coctail parseCoctailData(byte[] data)
    {
        int start = 0;
        int end = 0;
        // Tags are searched from the record's start. Example: "<name>Mojito</name>" at 0 gives
        // start 0+6=6, the closing tag at 12 gives end 11, and the inclusive copy yields "Mojito".
        // The name is not trimmed, unlike the other two fields.
        start = indexOf(data, NAME_START_TAG, NAME_START_FAILURE) + NAME_START_TAG.length;
        end = indexOf(data, NAME_END_TAG, NAME_END_FAILURE) - 1;
        String name = new String(substring(data, start, end));
        
        start = indexOf(data, INGREDIENTS_START_TAG, INGREDIENTS_START_FAILURE) + INGREDIENTS_START_TAG.length;
        end = indexOf(data, INGREDIENTS_END_TAG, INGREDIENTS_END_FAILURE) - 1;
        // trim strips the newline that Coctail's getter wrote before the closing tag when the
        // record was stored.
        String ingredients = new String(substring(data, start, end)).trim();
        
        start = indexOf(data, RECIPE_START_TAG, RECIPE_START_FAILURE) + RECIPE_START_TAG.length;
        end = indexOf(data, RECIPE_END_TAG, RECIPE_END_FAILURE) - 1;
        String recipe = new String(substring(data, start, end)).trim();
             
        return new Coctail(name, ingredients, recipe);
    }
    
    private static void parseScoreData(byte[] data, CoctailBar bar)
    {
        int start = 0;
        int end = 0;
        start = indexOf(data, NAME_START_TAG, NAME_START_FAILURE) + NAME_START_TAG.length;
        end = indexOf(data, NAME_END_TAG, NAME_END_FAILURE) - 1;
        String name = new String(substring(data, start, end));

        start = indexOf(data, SCORE_START_TAG, SCORE_START_FAILURE) + SCORE_START_TAG.length;
        end = indexOf(data, SCORE_END_TAG, SCORE_END_FAILURE) - 1;
        // Non-numeric text between the score tags throws NumberFormatException, which propagates
        // out of loadCoctails and stops loading.
        int score = Integer.parseInt(new String(substring(data, start, end)));
        
        // The name goes through CoctailBar's case-insensitive lookup.
        bar.setScore(name, score);
    }
    
    /**
     * On IOException the result is empty or a partly filled array; callers pass it straight to
     * indexOf.
     */
    private static byte[] readFromFile(String filename)
    {
        // Starts empty so a failed open yields length 0; loadCoctails' first search then returns 0
        // and breaks at once.
        byte[] db = new byte[0];
        try
        {
            File f = new File();
            int fd = f.open(filename);
            int length = f.length(fd);
            db = new byte[length];
            f.seek(fd, 0);
            f.read(fd, db, 0, length);
            f.close(fd);
        }
        catch (java.io.IOException e) {}
        return db;
    }
	
    public static void storeCoctail(Coctail c)
    {
        storeToFile("usercocktails", c.createCoctailXML());
    }
    
    public static void storeScore(Coctail c)
    {
        storeToFile("userscore", c.createScoreXML());
    }
    
    private static void storeToFile(String filename, String info)
    {
        try 
        {
            File f = new File();
            int fd = f.open(filename);
            byte[] b = info.getBytes();
            // Seeking to the current length makes each write append, so records accumulate; any
            // IOException is dropped and the caller gets no signal.
            f.seek(fd, f.length(fd));
            f.write(fd, b, 0, b.length);
            f.close(fd);
        }
        catch (java.io.IOException e) {}
    }
    
    private static byte[] substring(byte[] source, int start, int end)
    {
        // end is inclusive: start 6 and end 11 copy 6 bytes; end = start - 1 gives an empty array,
        // as for "<name></name>".
        byte[] buffer = new byte[end - start + 1];
        for (int i=0; i<buffer.length; i++)
        {
            buffer[i] = source[start + i];
        }      
        return buffer;
    }
}
