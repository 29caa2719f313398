package talnetia.alvolia_fan.modules.skanword;

import talnetia.alvolia_fan.modules.skanword.realm.AnswerRealm;

import java.io.Serializable;
import java.util.Random;

/**
 * Answer slot of a question: its text, its cell count, a hash and the starting cell at (x, y).
 */
public class Answer implements Serializable {
    public String text;
    public String text_keyboard;
    public int length;
    public String hash;
    public int x;
    public int y;

    public Answer(AnswerRealm realmSkanwordItem) {
        this.hash = realmSkanwordItem.realmGet$hash();

        this.length = realmSkanwordItem.realmGet$length();
        this.x = realmSkanwordItem.realmGet$x();
        this.y = realmSkanwordItem.realmGet$y();
        this.text = realmSkanwordItem.realmGet$text();
        this.text_keyboard = realmSkanwordItem.realmGet$text_keyboard();
    }

    /**
     * Each call returns a newly shuffled order, so two calls can give different strings.
     */
    public String getAnswerKeyboardText() {
        if (text_keyboard == null)
            return "";
        else
            return getShuffleLetters();
    }

    public String getAnswerText() {
        return text;
    }

    public String getHash() {
        return hash;
    }

    public int getLength() {
        return length;
    }

    public String getShuffleLetters() {
        if (text_keyboard == null || text_keyboard.isEmpty())
            return "";

        final Random random = new Random();

        // An empty keyboard text would give a zero-length array, and nextInt(0) would throw, so it
        // is returned as "" above.
        final char[] array = new char[text_keyboard.length()];

        for (int i = 0; i < text_keyboard.length(); i++) {
            array[i] = text_keyboard.charAt(i);
        }

        // The counter is pre-incremented, so the loop runs 199 random swaps; a pair may repeat or
        // be the same index.
        for (int i = 0; ++i < 200; ) {// swap random pairs of letters
            final int first = random.nextInt(array.length);// a random integer between 0 & array.length
            final int second = random.nextInt(array.length);// another random integer between 0 & array.length

            final char temp = array[first];
            array[first] = array[second];
            array[second] = temp;
        }

        return new String(array);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Pads the keyboard to at least 6 letters with random letters of the skanword's language; e.g.
     * a 4-letter word gets 2 extra letters. Longer words are kept unchanged.
     */
    public void setAnswerKeyboardText(String word, String lang) {
        if (word.length() >= 6)
            text_keyboard = word;
        else {
            int addingLength = 6 - word.length();
            StringBuilder builder = new StringBuilder();
            String alphabet = app.keyboard2.GameSession.getInstance().getLayout(lang);

            for (int i = 0; i < addingLength; i++) {
                char character = alphabet.charAt((new Random()).nextInt(alphabet.length()));
                builder.append(character);
            }

            text_keyboard = word + builder.toString();
        }
    }

    public void setAnswerText(String text) {
        this.text = text;
    }

    public Answer(int x,
                  int y,
                  int length,
                  String hash) {
        this.x = x;
        this.y = y;
        this.length = length;
        this.hash = hash;
    }

    public Answer() {
    }

}
