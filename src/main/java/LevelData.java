import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * One story script: step i shows dialogues[i] and does ops[i] (0..24 a portrait, 25 no
 * portrait, 26 a two-way choice, 27 a story battle, 28 the end).
 */
public final class LevelData {
    /** The script that load read last. */
    public static LevelData current;

    public final int[] ops;
    public final String[] dialogues;

    private LevelData(int[] ops, String[] dialogues) {
        this.ops = ops;
        this.dialogues = dialogues;
    }

    /**
     * Reads script n from the resource /story/n.txt into current. Each line is a step: the op
     * number, one space, then the text, where the two characters \n stand for a line break.
     */
    public static void load(int n) {
        String path = "/story/" + n + ".txt";
        InputStream in = LevelData.class.getResourceAsStream(path);
        if (in == null) {
            throw new RuntimeException("cannot load " + path);
        }
        Vector steps = new Vector();
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    steps.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                steps.addElement(line.toString());
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + path);
        }
        int[] ops = new int[steps.size()];
        String[] texts = new String[steps.size()];
        for (int i = 0; i < ops.length; i++) {
            String step = (String) steps.elementAt(i);
            int space = step.indexOf(' ');
            ops[i] = Integer.parseInt(step.substring(0, space));
            texts[i] = replaceBreaks(step.substring(space + 1));
        }
        current = new LevelData(ops, texts);
    }

    private static String replaceBreaks(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                out.append('\n');
                i++;
            } else {
                out.append(text.charAt(i));
            }
        }
        return out.toString();
    }
}
