package unnamed;

/**
 * One-line text field (the search field); its action listeners hear of each edit.
 */
public class TextInput extends GuideItem {
    public TextInput() {
        // The search field holds one line of text only.
        setSingleLine(true);
    }
}
