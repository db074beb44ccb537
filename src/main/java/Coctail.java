/**
 * Holds one cocktail's name, ingredients, recipe and an in-memory user score, and renders them
 * three ways: a localized display text, an SMS text that also leads with the name, and the
 * XML-like records that CoctailDatabase appends to its user files and later parses back. The
 * ingredient and recipe getters add a trailing newline, so stored records carry that newline
 * inside their tags and the parser trims it off.
 */
public class Coctail 
{
    private String name;
    private String ingredients;
    private String recipe;
    private int userScore = 0;

    public Coctail(String cName, String cIngredients, String cRecipe) 
    {
        name = cName;
        ingredients = cIngredients;
        recipe = cRecipe;
    }

    public String createCoctailDisplay()
    {
        StringBuffer b = new StringBuffer();
        b.append(CoctailDatabase.getString(10) + ": ").append(getIngredients()).append('\n');
        b.append(CoctailDatabase.getString(11) + ": ").append(getRecipe()).append('\n');        
        // trim drops the newline added by the getter plus the final appended one.
        return b.toString().trim();
    }
    
    public String createCoctailSMS()
    {
        StringBuffer b = new StringBuffer();
        b.append(getName()).append('\n');
        b.append(CoctailDatabase.getString(10) + ": ").append(getIngredients()).append('\n');
        b.append(CoctailDatabase.getString(11) + ": ").append(getRecipe()).append('\n');        
        return b.toString().trim();
    }
    
    public String createCoctailXML()
    {
        StringBuffer b = new StringBuffer();
        b.append("<cocktail>");
        b.append("<name>").append(getName()).append("</name>");
        b.append("<ingredients>").append(getIngredients()).append("</ingredients>");
        b.append("<recipe>").append(getRecipe()).append("</recipe>");
        b.append("</cocktail>");
        return b.toString();
    }
    
    public String createScoreXML()
    {
        StringBuffer b = new StringBuffer();
        b.append("<cocktail>");
        b.append("<name>").append(getName()).append("</name>");
        b.append("<score>").append(getScore()).append("</score>");
        b.append("</cocktail>");
        return b.toString();
    }

    /**
     * Returns the stored text plus '\n'; a null field yields "null\n".
     */
    public String getIngredients() 
    {
        return new StringBuffer().append(ingredients).append('\n').toString();
    }

    public String getName() 
    {
        return name;
    }

    public String getRecipe() 
    {
        return new StringBuffer().append(recipe).append('\n').toString();
    }
    
    public int getScore()
    {
        return userScore;
    }
    
    public void setScore(int score)
    {
        userScore = score;
    }
}
