import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box drawn over a background image in one frame of the screen. The text breaks at "\n"
 * and wraps at any character to the frame's width; a text longer than the box scrolls a page at a
 * time, and the added button (the "next" mark) shows while more text follows.
 */
public final class TextPanel {
    /** Lines are 15 pixels apart, the rows the game draws its cursors and numbers on. */
    private static final int LINE_HEIGHT = 15;

    private final Button background;
    private final Point textOffset;
    private final Font font;
    private final Point backgroundOffset;
    private final Viewport frame;
    private int marginX;
    private int marginY;
    private Button button;
    private Point buttonPos;
    private String[] lines = new String[0];
    private int pageLines = 1;
    private int top;

    /**
     * textOffset is where the first line starts and backgroundOffset where the background image
     * is drawn, both relative to the frame's top-left corner.
     */
    public TextPanel(Button background, Point textOffset, Font font, Point backgroundOffset, Viewport frame) {
        this.background = background;
        this.textOffset = textOffset;
        this.font = font;
        this.backgroundOffset = backgroundOffset;
        this.frame = frame;
    }

    /**
     * Space kept free at the right and at the bottom of the frame.
     */
    public void setMargin(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    /**
     * The mark drawn at pos, relative to the frame's top-left corner, while more text follows.
     */
    public void addButton(Button button, Point pos) {
        this.button = button;
        this.buttonPos = pos;
    }

    /**
     * Replaces the text and shows it from its first line, with at most maxLines lines a page
     * (fewer where the frame has no room for them).
     */
    public void setText(String text, int maxLines) {
        int width = frame.size.width - textOffset.x - marginX;
        Vector wrapped = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
                if (start == end && start > 0) {
                    break; // a closing "\n" ends the last line and starts no new one
                }
            }
            String line = text.substring(start, end);
            while (line.length() > 1 && width(line) > width) {
                int fit = 1;
                while (width(line.substring(0, fit + 1)) <= width) {
                    fit++;
                }
                wrapped.addElement(line.substring(0, fit));
                line = line.substring(fit);
            }
            wrapped.addElement(line);
            start = end + 1;
        }
        lines = new String[wrapped.size()];
        wrapped.copyInto(lines);
        int room = (frame.size.height - textOffset.y - marginY - font.getHeight()) / LINE_HEIGHT + 1;
        pageLines = Math.max(1, Math.min(maxLines, room));
        top = 0;
    }

    public void scrollDown() {
        if (!isFinished()) {
            top += pageLines;
        }
    }

    public void scrollUp() {
        top = Math.max(0, top - pageLines);
    }

    /**
     * True once the last line is in view.
     */
    public boolean isFinished() {
        return top + pageLines >= lines.length;
    }

    /**
     * Draws the box, its text and, while more text follows, the next mark.
     */
    public void paint(Graphics graphics) {
        paintBox(graphics);
        if (button != null && !isFinished()) {
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            int x = frame.origin.x + buttonPos.x;
            int y = frame.origin.y + buttonPos.y;
            graphics.setClip(x, y, button.image.getWidth(), button.image.getHeight());
            graphics.drawImage(button.image, x, y, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    /**
     * Draws the background and the text in view, in the graphics' current colour, without the
     * next mark. The frame is the clip while it draws; the graphics keeps its clip afterwards.
     */
    public void paintBox(Graphics graphics) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int x = frame.origin.x;
        int y = frame.origin.y;
        graphics.setClip(x, y, frame.size.width, frame.size.height);
        graphics.drawImage(background.image, x + backgroundOffset.x, y + backgroundOffset.y,
                Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        for (int i = 0; i < pageLines && top + i < lines.length; i++) {
            drawLine(graphics, lines[top + i], x + textOffset.x, y + textOffset.y + LINE_HEIGHT * i);
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * A space is half a Chinese character's square cell (the font's height) wide, as in the phone
     * fonts the screens were laid out for: "    " indents a menu's options past its cursor, and
     * spaces between labels leave room for the numbers drawn there.
     */
    private int spaceWidth() {
        return font.getHeight() / 2;
    }

    private int width(String line) {
        int spaces = 0;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ' ') {
                spaces++;
            }
        }
        return font.stringWidth(line) + spaces * (spaceWidth() - font.charWidth(' '));
    }

    private void drawLine(Graphics graphics, String line, int x, int y) {
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == ' ') {
                if (i > start) {
                    graphics.drawString(line.substring(start, i), x, y, Graphics.TOP | Graphics.LEFT);
                    x += font.substringWidth(line, start, i - start);
                }
                x += spaceWidth();
                start = i + 1;
            }
        }
    }
}
