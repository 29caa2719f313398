/*
 * Holds a message title, text and hint count. The text and title getters return an empty string in
 * place of null.
 */
package talnetia.alvolia_fan.modules;

import java.io.Serializable;

public class InfoMessage implements Serializable {

    public String title;
    public String text;
    public int hints;

    public int getHints() {
        return hints;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

}
