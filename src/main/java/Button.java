import javax.microedition.lcdui.Image;

/**
 * An image the game draws: a background, a cursor, a marker or a sprite sheet.
 */
public final class Button {
    public final Image image;

    public Button(Image image) {
        this.image = image;
    }
}
