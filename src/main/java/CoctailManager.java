/*
 * Runs the cocktail application's screens, with commandAction dispatching on each command and,
 * where two screens share a command, on the screen that raised it. The show method records the
 * current screen on the stack before switching, and BACK pops it again. The field coctail
 * remembers the last cocktail put on screen, and SCORE, the score SAVE and SMS sending all act on
 * it. The search, new-cocktail, score and number screens are built anew each time they are opened,
 * so earlier input is not kept.
 */
import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import com.siemens.mp.gsm.SMS;

/**
 * The MIDlet: loads the bar once, then shows the main menu and the screens behind it. Back returns
 * to the screen shown before, kept on a stack; Menu empties the stack.
 */
public class CoctailManager extends MIDlet implements CommandListener
{
    /**
     * Labels are fetched by index from CoctailDatabase when the class loads. commandAction
     * compares commands by identity, so screens must carry these exact instances.
     */
    private static final Command QUIT = new Command(CoctailDatabase.getString(1), Command.EXIT, 1);
    private static final Command MENU = new Command(CoctailDatabase.getString(2), Command.SCREEN, 2);
    private static final Command SCORE = new Command(CoctailDatabase.getString(3), Command.SCREEN, 1);
    private static final Command BACK = new Command(CoctailDatabase.getString(4), Command.BACK, 1);
    private static final Command SEARCH = new Command(CoctailDatabase.getString(5), Command.OK, 1);
    private static final Command SAVE = new Command(CoctailDatabase.getString(6), Command.OK, 1);
    private static final Command SMS_SEND = new Command(CoctailDatabase.getString(19), Command.SCREEN, 1);

    private Display display;
    private CoctailBar bar;
    /**
     * Holds the screens that were current before each call to show. BACK pops one of them, and
     * MENU clears them all.
     */
    private Stack screens = new Stack();
    private List menu;
    private Form searchForm;
    private Form newForm;
    private Form scoreForm;
    private TextBox numberBox;
    /**
     * Set by coctailScreen and by saving a new cocktail. The score and SMS actions read it, so
     * they depend on a cocktail screen having been shown first.
     */
    private Coctail coctail;

    protected void startApp()
    {
        // startApp may run again after a pause, and this check keeps the bar and menu from being
        // loaded twice.
        if (bar != null) return;
        bar = new CoctailBar();
        CoctailDatabase.loadCoctails(bar);
        display = Display.getDisplay(this);
        menu = new List(CoctailDatabase.getString(0), Choice.IMPLICIT, new String[] {CoctailDatabase.getString(12),
            CoctailDatabase.getString(14), CoctailDatabase.getString(15), CoctailDatabase.getString(16),
            CoctailDatabase.getString(22), CoctailDatabase.getString(21)}, null);
        menu.addCommand(QUIT);
        menu.setCommandListener(this);
        display.setCurrent(menu);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == QUIT)
        {
            notifyDestroyed();
        }
        else if (c == BACK)
        {
            // The popped screen is the one pushed by the show that led here.
            display.setCurrent((Displayable) screens.pop());
        }
        else if (c == MENU)
        {
            // The menu is the root screen, so nothing stays below it.
            screens.removeAllElements();
            display.setCurrent(menu);
        }
        else if (c == List.SELECT_COMMAND && d == menu)
        {
            // The main menu is recognised by identity, so any other List reaching the next branch
            // is a list of cocktail names.
            menuAction(menu.getSelectedIndex());
        }
        else if (c == List.SELECT_COMMAND)
        {
            List list = (List) d;
            // The selected string is a cocktail name and is looked up in the bar.
            show(coctailScreen(bar.getCoctail(list.getString(list.getSelectedIndex()))));
        }
        else if (c == SEARCH)
        {
            // Field 0 is the name text and field 1 the ingredients text, in the order menuAction
            // appends them.
            show(list(CoctailDatabase.getString(13), bar.searchCoctail(field(searchForm, 0), field(searchForm, 1))));
        }
        else if (c == SAVE && d == newForm)
        {
            // The fields are name, ingredients and recipe. The cocktail is added to the bar for
            // this run and stored so that it survives a restart.
            coctail = new Coctail(field(newForm, 0), field(newForm, 1), field(newForm, 2));
            bar.addCoctail(coctail);
            CoctailDatabase.storeCoctail(coctail);
            // setCurrent is used instead of show, so the form is replaced rather than pushed, and
            // BACK from the new cocktail screen skips the form.
            display.setCurrent(coctailScreen(coctail));
        }
        else if (c == SAVE)
        {
            // Item 0 of scoreForm is the gauge. setScore returns the updated cocktail for storing,
            // and the pop returns to the cocktail screen.
            CoctailDatabase.storeScore(bar.setScore(coctail.getName(), ((Gauge) scoreForm.get(0)).getValue()));
            display.setCurrent((Displayable) screens.pop());
        }
        else if (c == SCORE)
        {
            scoreForm = new Form(coctail.getName());
            // The gauge is editable and runs from 0 to 10, starting at the current score.
            scoreForm.append(new Gauge(CoctailDatabase.getString(17), true, 10, coctail.getScore()));
            scoreForm.addCommand(SAVE);
            show(withBack(scoreForm));
        }
        else if (c == SMS_SEND && d == numberBox)
        {
            try
            {
                // A failed send raises no message, and either way the box gives way to the screen
                // below it.
                SMS.send(numberBox.getString(), coctail.createCoctailSMS());
            }
            catch (IOException e) {}
            display.setCurrent((Displayable) screens.pop());
        }
        else if (c == SMS_SEND)
        {
            numberBox = new TextBox(CoctailDatabase.getString(20), "", 20, TextField.PHONENUMBER);
            numberBox.addCommand(SMS_SEND);
            show(withBack(numberBox));
        }
    }

    private void menuAction(int item)
    {
        switch (item)
        {
            case 0:
                // The cases follow the menu item order set in startApp: list all, search, random,
                // new, string 22, and about.
                show(list(CoctailDatabase.getString(12), bar.getCoctailList()));
                break;
            case 1:
                searchForm = new Form(CoctailDatabase.getString(14));
                searchForm.append(new TextField(CoctailDatabase.getString(7), "", 50, TextField.ANY));
                searchForm.append(new TextField(CoctailDatabase.getString(8), "", 50, TextField.ANY));
                searchForm.addCommand(SEARCH);
                show(withBack(searchForm));
                break;
            case 2:
                show(coctailScreen(bar.getRandomCoctail()));
                break;
            case 3:
                newForm = new Form(CoctailDatabase.getString(18));
                newForm.append(new TextField(CoctailDatabase.getString(9), "", 50, TextField.ANY));
                // The fields allow up to 50, 200 and 500 characters for name, ingredients and
                // recipe.
                newForm.append(new TextField(CoctailDatabase.getString(10), "", 200, TextField.ANY));
                newForm.append(new TextField(CoctailDatabase.getString(11), "", 500, TextField.ANY));
                newForm.addCommand(SAVE);
                show(withBack(newForm));
                break;
            case 4:
                show(text(CoctailDatabase.getString(22), CoctailDatabase.getString(23)));
                break;
            default:
                // Covers the last item, an about text that joins the application title with the
                // MIDlet-Version property.
                show(text(CoctailDatabase.getString(21), CoctailDatabase.getString(0) + " " + getAppProperty("MIDlet-Version")));
        }
    }

    private Displayable coctailScreen(Coctail c)
    {
        // Besides building the screen, this records the cocktail for the later score and SMS
        // actions.
        coctail = c;
        Form f = text(c.getName(), c.createCoctailDisplay());
        f.addCommand(MENU);
        f.addCommand(SCORE);
        f.addCommand(SMS_SEND);
        return f;
    }

    private Form text(String title, String text)
    {
        Form f = new Form(title);
        f.append(text);
        // Gives every text screen BACK and this listener.
        withBack(f);
        return f;
    }

    private Displayable list(String title, String[] names)
    {
        return withBack(new List(title, Choice.IMPLICIT, names, null));
    }

    private Displayable withBack(Displayable d)
    {
        d.addCommand(BACK);
        // Each screen except the main menu gets its listener here, while startApp sets the menu's
        // own.
        d.setCommandListener(this);
        return d;
    }

    private String field(Form f, int i)
    {
        // Item i of the form must be a TextField, or the cast fails.
        return ((TextField) f.get(i)).getString();
    }

    private void show(Displayable d)
    {
        // The screen being left is pushed first, so BACK can return to it.
        screens.push(display.getCurrent());
        display.setCurrent(d);
    }
}
