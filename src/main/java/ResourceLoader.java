import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    /**
     * Returns the image stored at the resource path, for example "/logo.png".
     */
    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            throw new RuntimeException("cannot load " + path);
        }
    }
}
